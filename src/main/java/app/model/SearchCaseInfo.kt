/*
 * Describes one case found by search, with its description, status text, browse URL and creation
 * time.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * productId is read from the JSON key productID, whose capital D differs from the field name.
 */
data class SearchCaseInfo(
    @JsonKey("productID")
    val productId: String = "",

    @JsonKey("caseNumber")
    val caseNumber: String = "",

    @JsonKey("caseDesc")
    val caseDesc: String = "",

    @JsonKey("browseUrl")
    val browseUrl: String = "", // 案件回顧位置

    @JsonKey("statusDesc")
    val statusDesc: String = "", // 狀態描述

    @JsonKey("createTimestamp")
    val createTimestamp: Long = 0, // 案件 Timestamp
)
