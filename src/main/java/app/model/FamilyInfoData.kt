/*
 * Holds one family's record mapped to JSON through Gson keys, and it is Serializable, which works
 * because its nested FamilyAuthInfoData is Serializable too.
 */
package app.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * hasLoginToken is a string flag rather than a Boolean, familyAuthInfo is the only var so it can
 * be replaced after parsing, and updateTimestamp defaults to construction time.
 */
data class FamilyInfoData(
    @JsonKey("familyId")
    val familyId: Long = 0, // 家庭編號

    @JsonKey("nickName")
    val nickName: String = "", // 暱稱

    @JsonKey("hasLoginToken")
    val hasLoginToken: String = "", // 是否已經登入授權

    @JsonKey("productIdList")
    val productIdList: ArrayList<String> = ArrayList(), // 產品列表

    @JsonKey("familyAuthInfo")
    var familyAuthInfo: FamilyAuthInfoData = FamilyAuthInfoData(),

    @JsonKey("updateTimestamp")
    val updateTimestamp: Long = System.currentTimeMillis() // 更新 Timestamp
) : Serializable
