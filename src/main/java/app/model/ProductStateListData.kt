package app.model

import json.JsonKey

/**
 * The default list is a new mutable ArrayList for each instance.
 */
data class ProductStateListData(
    @JsonKey("productStateList")
    val productStateList: ArrayList<ProductStateData> = ArrayList()
)
