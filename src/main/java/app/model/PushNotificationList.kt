package app.model

import json.JsonKey

/**
 * Each instance built without arguments gets its own empty, mutable list.
 */
data class PushNotificationList(
    @JsonKey("pushNotificationList")
    val pushNotificationList : ArrayList<PushNotification>  = ArrayList<PushNotification>(),
)
