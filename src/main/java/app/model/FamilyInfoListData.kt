package app.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * familyCount is stored separately; nothing here ties it to familyInfoList.size.
 */
data class FamilyInfoListData(
    @JsonKey("familyCount")
    val familyCount: Int = 0,

    @JsonKey("familyInfoList")
    val familyInfoList: ArrayList<FamilyInfoData> = ArrayList()
)
{
    // Names callers read: the list and the family limit (familyCount is the maximum allowed)
    val value get() = familyInfoList
    val infoList get() = familyInfoList
    val list get() = familyInfoList
    val familyLimit get() = familyCount
}
