/*
 * Wraps the searchCaseInfoList array of SearchCaseInfo entries for Gson.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class SearchCaseInfoList(
    @JsonKey("searchCaseInfoList")
    val searchCaseInfoList: ArrayList<SearchCaseInfo> = ArrayList()
)
