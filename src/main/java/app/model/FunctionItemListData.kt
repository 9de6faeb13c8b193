/*
 * Wraps the JSON functionItemList array in a list that defaults to empty.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class FunctionItemListData(
    @JsonKey("functionItemList")
    val functionItemList: ArrayList<FunctionItemData> = arrayListOf()
)
