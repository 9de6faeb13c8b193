package app.model

import json.JsonKey

/**
 * Wraps the case list; an instance built without arguments holds an empty list.
 */
data class SearchCaseInfoList(
    @JsonKey("searchCaseInfoList")
    val searchCaseInfoList: ArrayList<SearchCaseInfo> = ArrayList()
)
