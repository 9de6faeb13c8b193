package app.model

import json.JsonKey

/**
 * All three fields default to empty strings when not supplied.
 */
data class ReportCaseInfo(
    @JsonKey("productId")
    val productId: String = "",

    @JsonKey("caseNumber")
    val caseNumber: String = "",

    @JsonKey("hintMessage")
    val hintMessage: String = ""
)
