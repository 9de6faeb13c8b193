package app.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * 家庭授權資訊
 */
data class FamilyAuthInfoData(
    @JsonKey("familyId")
    val familyId: Long = 0, // 家庭編號

    @JsonKey("authNumber")
    val authNumber: String = "", // 授權編號

    @JsonKey("authCode")
    val authCode: String = "", // 授權碼

    @JsonKey("expirationTime")
    val expirationTime: Long = 0 // 授權碼時效
) : Serializable
