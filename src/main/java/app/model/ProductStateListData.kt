/*
 * Wraps the productStateList array of ProductStateData entries for Gson parsing.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class ProductStateListData(
    @JsonKey("productStateList")
    val productStateList: ArrayList<ProductStateData> = ArrayList()
)
