package app.model

import json.JsonKey

/**
 * familyCount is stored separately; nothing here ties it to familyInfoList.size.
 */
data class FamilyInfoListData(
    @JsonKey("familyCount")
    val familyCount: Int = 0,

    @JsonKey("familyInfoList")
    val familyInfoList: ArrayList<FamilyInfoData> = ArrayList()
)
