package app.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Unset fields fall back to policy "N" and empty lists rather than null.
 */
data class SearchServiceInfoData(
    @JsonKey("searchPolicy")
    val searchPolicy: String = "N",
    @JsonKey("searchServiceInfoList")
    val searchServiceInfoList: ArrayList<SearchServiceInfo> = arrayListOf(),
    @JsonKey("reportCaseInfoList")
    val reportCaseInfoList: ArrayList<ReportCaseInfo> = arrayListOf()
) {
    /** The assist-report cases the map's alert dialog walks through, first one shown. */
    val items get() = reportCaseInfoList
    fun list() = reportCaseInfoList
}
