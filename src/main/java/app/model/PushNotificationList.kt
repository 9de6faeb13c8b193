/*
 * Wraps the pushNotificationList array; items() returns that same list, not a copy.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonKey

data class PushNotificationList(
    @JsonKey("pushNotificationList")
    val pushNotificationList : ArrayList<PushNotification>  = ArrayList<PushNotification>(),
) {
    fun items() = pushNotificationList
}
