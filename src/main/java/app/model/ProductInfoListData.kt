/*
 * Wraps the productInfoList array; value() returns that same list, not a copy.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

data class ProductInfoListData(
    @b_2("productInfoList") val productInfoList: ArrayList<ProductInfoData> = arrayListOf()
) {
    fun value() = productInfoList
}
