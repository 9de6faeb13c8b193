package app.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * productId, wearerId, imageUrl, status and rejectReason are read-only; the rest can be edited in
 * place. Nullable fields keep unset apart from empty, while birthday, gender, relationship and
 * other default to "" and height and weight to 0.
 */
data class WearerInfoData(

    @JsonKey("productId")
    val productId: String? = null,

    @JsonKey("wearerId")
    val wearerId: Long? = null,

    @JsonKey("imageEncode")
    var imageEncode: String? = null,

    @JsonKey("imageUrl")
    val imageUrl: String? = null,

    @JsonKey("familyName")
    var familyName: String? = null,

    @JsonKey("birthday")
    var birthday: String = "",

    @JsonKey("gender")
    var gender: String = "",

    @JsonKey("height")
    var height: Int = 0,

    @JsonKey("weight")
    var weight: Int = 0,

    @JsonKey("relationship")
    var relationship: String = "",

    @JsonKey("relationshipOther")
    var relationshipOther: String? = null,

    @JsonKey("languageList")
    var languageList: ArrayList<String>? = null,

    @JsonKey("languageOther")
    var languageOther: String? = null,

    @JsonKey("other")
    var other: String = "",

    @JsonKey("status")
    val status: String? = null,

    @JsonKey("rejectReason")
    val rejectReason: String? = null
) {
    fun avatar() = imageUrl ?: ""
}
