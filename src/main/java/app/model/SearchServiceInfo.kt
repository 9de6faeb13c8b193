/*
 * Holds a product's search-service flag and a hint message.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class SearchServiceInfo(
    @JsonKey("productId")
    val productId: String = "",

    @JsonKey("searchService")
    val searchService: String = "N",

    @JsonKey("hintMessage")
    val hintMessage: String = ""
) {
    /**
     * status() returns the searchService string, which stays "N" when the key is absent.
     */
    fun status() = searchService
}
