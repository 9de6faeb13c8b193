/*
 * Wraps functionStateInfoList, which defaults to one default FunctionStateInfoItem rather than an
 * empty list.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class FunctionStateInfoData(
    @JsonKey("functionStateInfoList")
    val functionStateInfoList: ArrayList<FunctionStateInfoItem> = arrayListOf(FunctionStateInfoItem())
) {
    val value get() = functionStateInfoList
    /**
     * Removes nothing and returns the list itself, as value and items do.
     */
    fun pop() = functionStateInfoList
    val items get() = functionStateInfoList
}
