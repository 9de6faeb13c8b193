/*
 * Holds the result of reporting a case for a product.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class ReportCaseInfo(
    @JsonKey("productId")
    val productId: String = "",

    @JsonKey("caseNumber")
    val caseNumber: String = "",

    @JsonKey("hintMessage")
    val hintMessage: String = ""
) {
    /**
     * Returns the caseNumber property, so both read the same value.
     */
    fun caseNumber() = caseNumber
}
