package app.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Carries one push notification for a product; badge is kept as a string, and sendTimestamp is a
 * Long defaulting to zero.
 */
data class PushNotification(
    @JsonKey("productId")
    val productId: String = "",

    @JsonKey("message")
    val message: String = "",

    @JsonKey("type")
    val type: String = "",

    @JsonKey("badge")
    val badge: String = "",

    @JsonKey("sendTimestamp")
    val sendTimestamp : Long = 0,
)
