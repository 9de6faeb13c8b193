/*
 * Maps a JSON form entry: its order, its begin time, an openBrowser flag that defaults to "N", and
 * nested panel materials that default to an empty list.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class FormMaterialList(

    @JsonKey("formSeq")
    val formSeq: Int = 0,

    @JsonKey("displayOrder")
    val displayOrder: Int = 0,

    @JsonKey("beginTimestamp")
    val beginTimestamp: Long = 0,

    @JsonKey("openBrowser")
    val openBrowser: String = "N",

    @JsonKey("panelMaterialList")
    val panelMaterialList: ArrayList<PanelMaterialList> = arrayListOf()
)
