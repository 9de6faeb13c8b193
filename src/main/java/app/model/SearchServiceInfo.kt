package app.model

import json.JsonKey

/**
 * searchService is a String flag that defaults to "N", not a Boolean.
 */
data class SearchServiceInfo(
    @JsonKey("productId")
    val productId: String = "",

    @JsonKey("searchService")
    val searchService: String = "N",

    @JsonKey("hintMessage")
    val hintMessage: String = ""
)
