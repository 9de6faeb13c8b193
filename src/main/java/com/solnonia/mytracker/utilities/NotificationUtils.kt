/*
 * Posts a push notification and decides where the app opens when that notification is handled. The
 * constructor builds the notification from the given title, body, optional icon URL and intent,
 * and posts it only when the intent's "contentAvailable" extra is "0". The nested IntentService
 * reads the push extras and stores a product id in DeviceDataStore. It then picks a target
 * activity from the push type and from whether the app is in the foreground, and starts it through
 * the application context. DeviceDataStore and AppLifecycleTracker are the state shared with the
 * rest of the app.
 */
package com.solnonia.mytracker.utilities

import android.app.ActivityManager
import android.app.IntentService
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.solnonia.myangel.R
import com.solnonia.mytracker.MyApplication
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.SerialNumberActivity
import com.solnonia.mytracker.view.StartActivity
import app.config.DeviceDataStore
import app.security.prefs.EncryptedPrefDelegate
import app.util.AppLifecycleTracker
import java.util.Calendar

class NotificationUtils(context: Context, title: String?, body: String?, iconURL: String?, intent: Intent) {

    /**
     * Runs onHandleIntent on the IntentService worker thread, so the process lookup and activity
     * start below are done off the main thread.
     */
    class NotificationIntentService : IntentService("service") {

        override fun onHandleIntent(intent: Intent?) {
            // Read once per handled intent from encrypted preferences. It defaults to false when
            // unset, so the expiry redirect applies unless family login was stored as true.
            var familyLoginPer: Boolean by EncryptedPrefDelegate("FAMILY_LOGIN", false)

            intent?.apply {

                // Calling toString on a missing extra gives the text "null". Later checks
                // therefore compare against that string, and title and hyperlinkUrl also become
                // "null" when absent.
                val productId = extras?.getString("productId").toString()
                val sound = extras?.getString("sound")
                val type = extras?.getString("type").toString()
                val badge = extras?.getString("badge")
                val contentAvailable = extras?.getString("contentAvailable")
                val reportLocation = extras?.getString("reportLocation")
                val title = (extras?.getString("title")).toString()
                val hyperlinkUrl = extras?.getString("hyperlinkUrl").toString()

                // Example: a push without productId yields "null" here, so DeviceDataStore keeps
                // whatever target product id it already held.
                if (productId != "null") {
                    DeviceDataStore.targetDeviceProductID = productId
                }

                // Starts empty, so none of the incoming extras reach the target activity except
                // those put on it explicitly below.
                val intent_ = Intent()

                // The process list may be null; the "== true" in the check below treats null as
                // not open.
                val runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>? = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses


                // The app counts as open only if its process is listed and
                // AppLifecycleTracker.startedCount is above zero. Otherwise every tap goes through
                // StartActivity.
                if (runningAppProcesses?.any { it.processName == packageName && AppLifecycleTracker.startedCount > 0 } == true) {

                    // The expiry types are checked before NEWS. With family login stored as true
                    // they skip the SerialNumberActivity redirect and fall through to the
                    // remaining branches.
                    if (!familyLoginPer && (type == "SVC_HAS_EXPIRED" || type == "SVC_NEARLY_EXPIRED")) {
                        intent_.setClass(this@NotificationIntentService, SerialNumberActivity::class.java)
                        intent_.putExtra("device_product_id", productId)
                    } else if (type == "NEWS") {
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance.applicationContext)
                        val params = Bundle()
                        params.putString("PushNotification", title)
                        firebaseAnalytics.logEvent("News", params)
                        intent_.setClass(this@NotificationIntentService, BottomNavigationActivity::class.java)
                        intent_.putExtra("StartPage", R.id.navigation_news)
                        intent_.putExtra("hyperlinkUrl", hyperlinkUrl)

                    } else if (DeviceDataStore.targetDeviceInfoData.productId.isBlank()) {
                        intent_.setClass(this@NotificationIntentService, StartActivity::class.java)
                    } else {
                        intent_.setClass(this@NotificationIntentService, BottomNavigationActivity::class.java)
                    }

                } else {
                    // When the app is not open, a NEWS push still logs the analytics event and
                    // carries StartPage and hyperlinkUrl, but it targets StartActivity.
                    if (type == "NEWS") {
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance.applicationContext)
                        val params = Bundle()
                        params.putString("PushNotification", title)
                        firebaseAnalytics.logEvent("News", params)
                        intent_.setClass(this@NotificationIntentService, StartActivity::class.java)
                        intent_.putExtra("StartPage", R.id.navigation_news)
                        intent_.putExtra("hyperlinkUrl", hyperlinkUrl)
                    } else {
                        intent_.setClass(this@NotificationIntentService, StartActivity::class.java)
                    }

                }

                // Starting from the application context rather than an activity requires NEW_TASK.
                // CLEAR_TOP removes activities above the target if it is already in the task.
                intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

                MyApplication.instance.startActivity(intent_)
            }
        }
    }

    val context_: Context? = context

    init {
        // Falls back to 1 if the time-based id below cannot be assigned.
        var notifyId = 1

        try {
            // toInt keeps only the low 32 bits of the millisecond time, so the id can be negative.
            // The same value serves as the PendingIntent request code and the notification id, so
            // two notifications posted in the same millisecond share an id and the later one
            // replaces the earlier.
            notifyId = Calendar.getInstance().timeInMillis.toInt()
        } catch (e: java.lang.Exception) {
        }

        // Only the exact string "0" posts a notification. A missing extra becomes "null", and
        // nothing is shown.
        if (intent.extras?.getString("contentAvailable").toString() == "0") {

            if (context_ != null) {

                val time = System.currentTimeMillis()

                val contentIntent: PendingIntent

                // Android 12 (API 31) and later reject a PendingIntent with no mutability flag.
                // Each notification's own request code (notifyId) keeps its extras apart from
                // those of earlier notifications.
                contentIntent = if (Build.VERSION.SDK_INT >= 31) PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT) else PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

                if (!iconURL.isNullOrEmpty()) {
                    // Glide gets the application context, so the load is not tied to the lifecycle
                    // of a shorter-lived component.
                    val context = context.applicationContext
                    // loads the icon synchronously as a bitmap
                    val futureTarget = Glide.with(context).asBitmap().load(iconURL).submit()
                    // Blocks until the image arrives. If the load fails, get throws out of the
                    // constructor and no notification is posted.
                    val bitmap = futureTarget.get()

                    val channelId = context_.getString(R.string.notification_channel_id)
                    val notificationBuilder = NotificationCompat.Builder(context_, channelId)
                    notificationBuilder.setWhen(time)
                    notificationBuilder.setSmallIcon(R.mipmap.ic_notify)
                    notificationBuilder.setContentTitle(title)
                    notificationBuilder.setContentText(body)
                    val bigTextStyle = NotificationCompat.BigTextStyle()
                    bigTextStyle.bigText(body)
                    bigTextStyle.setBigContentTitle(title)
                    notificationBuilder.setStyle(bigTextStyle)
                    notificationBuilder.setAutoCancel(true)
                    // With an icon, sound, vibration and lights are always on, whatever the
                    // "sound" extra says.
                    // DEFAULT_ALL includes the lights, which also sets FLAG_SHOW_LIGHTS.
                    notificationBuilder.setDefaults(Notification.DEFAULT_ALL)

                    notificationBuilder.setLargeIcon(bitmap)
                    val bigPictureStyle = NotificationCompat.BigPictureStyle()
                    bigPictureStyle.bigPicture(bitmap)
                    // setStyle keeps only the last style, so this big picture replaces the big
                    // text style set above.
                    notificationBuilder.setStyle(bigPictureStyle)

                    notificationBuilder.setContentIntent(contentIntent)

                    val notificationManager = context_.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.notify(notifyId, notificationBuilder.build())

                } else {

                    val channelId = context_.getString(R.string.notification_channel_id)
                    val notificationBuilder = NotificationCompat.Builder(context_, channelId)
                    notificationBuilder.setWhen(time)
                    notificationBuilder.setSmallIcon(R.mipmap.ic_notify)
                    notificationBuilder.setContentTitle(title)
                    notificationBuilder.setContentText(body)
                    val bigTextStyle = NotificationCompat.BigTextStyle()
                    bigTextStyle.bigText(body)
                    bigTextStyle.setBigContentTitle(title)
                    notificationBuilder.setStyle(bigTextStyle)
                    notificationBuilder.setAutoCancel(true)
                    notificationBuilder.setContentIntent(contentIntent)

                    //if play system sound
                    if (intent.extras?.getString("sound").toString() == "System") {
                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
                    }

                    val notificationManager = context_.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.notify(notifyId, notificationBuilder.build())
                }
            }
        }
    }
}
