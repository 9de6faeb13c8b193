/*
 * Groups a product's fences with a count read from JSON.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class FencingInfoListData(
    @JsonKey("productId")
    val productId: String = "",

    @JsonKey("deviceFencingCount")
    val deviceFencingCount: Int = 0,

    @JsonKey("deviceFencingList")
    val deviceFencingList: ArrayList<FencingInfoData> = ArrayList()

) {
    /**
     * getData and list return the same deviceFencingList instance, so edits through either are
     * shared.
     */
    fun getData() = deviceFencingList
    val list get() = deviceFencingList
    /**
     * Returns deviceFencingCount unchanged; it is never checked against the list size.
     */
    val maxCount get() = deviceFencingCount
}
