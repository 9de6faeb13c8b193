/*
 * Receives FCM messages and builds the user notification from the data map only; the notification
 * payload is read but not used. A location report or an SOS alerts the map through
 * MapFragment.hintLiveData. The data fields are then put into an intent for NotificationActivity,
 * and NotificationUtils receives that intent together with the title, body and image. onNewToken
 * saves each new registration token in the encrypted preference "fcm_regid".
 */
package com.solnonia.mytracker.model.fcm

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solnonia.myangel.R
import com.solnonia.mytracker.utilities.NotificationUtils
import com.solnonia.mytracker.view.MapFragment
import com.solnonia.mytracker.view.NotificationActivity
import app.security.prefs.EncryptedPrefDelegate

class MyFirebaseMessagingService: FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.from!!
        if (remoteMessage.notification != null) {
            remoteMessage.notification!!.title
        }

        val messageData = remoteMessage.data
        messageData.toString()
        val appName = this.getString(R.string.app_name)
        // A missing key gives null. Only the title falls back to "", so the title extra is never
        // null, while the other extras may be.
        val notificationTitle = messageData.getOrDefault("title", null) ?: ""
        val notificationBody = messageData.getOrDefault("message", null)
        val imageUri = messageData.getOrDefault("img", null)
        val productId = messageData.getOrDefault("productId", null)
        val type = messageData.getOrDefault("type", null)
        val badge = messageData.getOrDefault("badge", null)
        val contentAvailable = messageData.getOrDefault("contentAvailable", null)
        val reportLocation = messageData.getOrDefault("reportLocation", null)
        val sound = messageData.getOrDefault("sound", null)
        val hyperlinkUrl = messageData.getOrDefault("hyperlinkUrl", null)
        // A location report or an SOS posts true to hintLiveData only while it has an active
        // observer (a lifecycle at least STARTED).
        if ((reportLocation != null) && (reportLocation == "Y")) {
            if (MapFragment.hintLiveData.hasActiveObservers()) {
                MapFragment.hintLiveData.postValue(true)
            }
        }
        if ((type != null) && (type == "SOS")) {
            if (MapFragment.hintLiveData.hasActiveObservers()) {
                MapFragment.hintLiveData.postValue(true)
            }
        }

        // The body and image are not added as extras; they go to NotificationUtils as separate
        // arguments.
        val intent = Intent(this, NotificationActivity::class.java)
        intent.putExtra("productId", productId)
        intent.putExtra("type", type)
        intent.putExtra("badge", badge)
        intent.putExtra("contentAvailable", contentAvailable)
        intent.putExtra("reportLocation", reportLocation)
        intent.putExtra("sound", sound)
        intent.putExtra("hyperlinkUrl", hyperlinkUrl)
        intent.putExtra("title", notificationTitle)

        // setFlags replaces any existing flags before NEW_TASK is added. NEW_TASK is required to
        // start an activity from a non-activity context such as this service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        NotificationUtils(
            this,
            notificationTitle,
            notificationBody,
            imageUri,
            intent
        )
    }

    /**
     * Called when a token is issued or rotated. Assigning to the delegated property writes the
     * value under the key "fcm_regid".
     */
    override fun onNewToken(token: String) {
        var fcmRegid: String by EncryptedPrefDelegate("fcm_regid", "")
        fcmRegid = token
    }

}
