package app.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * 家庭已授權資訊通知
 */
data class FamilyUpdateData(
    @JsonKey("familyId")
    var familyId: Long? = null, // 家庭編號

    @JsonKey("nickName")
    var nickName: String? = null, // 暱稱

    @JsonKey("productIdList")
    var productIdList: ArrayList<String>? = null, // 產品列表

    @JsonKey("familyAuthInfo")
    val familyAuthInfo: FamilyAuthInfoData? = null, // 授權資訊

    @JsonKey("updateTimestamp")
    var updateTimestamp: Long = System.currentTimeMillis(), // 更新 Timestamp

    @JsonKey("updateType")
    var updateType: String? = null, // 更新異動類別
)
