/*
 * Constructing AppSetup with a Context fills the process-wide state in its companion object. It
 * empties classQueue, creates an internal IMAGE directory and the external pictures directory and
 * stores both paths, starts an FCM token request, registers a high-importance notification channel
 * on Android O and later, and records the screen height. The paths stay "" and screenHeight stays
 * 0 until an AppSetup has been built, so construction has to happen before anything reads them.
 * FunctionChecker decides whether a function code is usable from the FAMILY_LOGIN preference and
 * DeviceDataStore. The companion also holds the login screen queues and permission arrays chosen
 * by SDK level.
 */
package com.solnonia.mytracker

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.solnonia.myangel.R
import app.security.prefs.EncryptedPrefDelegate
import app.config.DeviceDataStore
import app.model.LoginByPhoneNumberData
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.PolicyPrivacyActivity
import com.solnonia.mytracker.view.PolicyUserActivity
import java.io.File
import java.util.Calendar
import java.util.LinkedList
import java.util.Queue
import util.TextBuffer

class AppSetup(context: Context) {
    init {
        // Each construction replaces classQueue with an empty queue, so any screens queued earlier
        // are dropped.
        classQueue = LinkedList()
        // The path ends with a slash, so a file name can be appended straight to it.
        imageDirPath = context.filesDir.toString() + "/IMAGE/"
        val imageDir = File(imageDirPath)
        if (!imageDir.exists()) {
            imageDir.mkdirs()
        }
        picturesDirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
        val picturesDir = File(picturesDirPath)
        if (!picturesDir.exists()) {
            picturesDir.mkdirs()
        }
        // The request is asynchronous, and only a failure is acted on, by logging it; the token
        // value is saved by onNewToken in the messaging service.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task: Task<String?> ->
                if (!task.isSuccessful) {
                    Log.d(
                        "FirebaseMessaging",
                        "Fetching FCM registration token failed :" + task.exception
                    )
                    return@addOnCompleteListener
                }
            }
        // Notification channels exist only from API 26, so older versions skip this block.
        // NotificationChannel takes (id, name, importance), so the string held in name becomes the
        // channel id and the one in description becomes the visible channel name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.notification_channel_id)
            val description = context.getString(R.string.notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mNotificationManager = context.getSystemService(
                NotificationManager::class.java
            )
            val mNotificationChannel = NotificationChannel(name, description, importance)
            mNotificationChannel.enableVibration(true)
            mNotificationChannel.enableLights(true)
            mNotificationManager?.createNotificationChannel(mNotificationChannel)
        }
        val displayMetrics = DisplayMetrics()
        // screenHeight is the display height in pixels as reported by getMetrics for the default
        // display.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels

        //取得狀態列高度
        val mStatusBarHeight: Int
        // getIdentifier returns 0 when no such resource exists, and the > 0 check keeps
        // getDimensionPixelSize from being called with an invalid id.
        val resID: Int = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        if (resID > 0) {
            mStatusBarHeight = context.getResources().getDimensionPixelSize(resID)
        }
    }

    class FunctionChecker {
        companion object {
            fun isFunctionAvailable(functionCode: String) = functionChecker.isFunctionAvailable(functionCode)
        }

        /**
         * Outside a family login and with at least one product id, every code is available and the
         * function list is never read. Otherwise a code passes only if some item in
         * functionItemList has an equal functionCode. For example, with a family login and item
         * codes ["B"], asking for "A" gives false and asking for "B" gives true.
         */
        fun isFunctionAvailable(functionCode: String): Boolean {
            val familyLoginPer by EncryptedPrefDelegate("FAMILY_LOGIN", false)
            return if (familyLoginPer || DeviceDataStore.loginByPhoneNumberData.productIdList.size <= 0) {
                val myAngelFunctionItemList = DeviceDataStore.functionItemListData.functionItemList
                myAngelFunctionItemList.any { it.functionCode == functionCode }
            } else {
                true
            }
        }
    }

    /**
     * These members are static for the process and are shared by every caller; AppSetup's init and
     * queueLoginScreens are the shown code that writes them.
     */
    companion object {
        var imageDirPath: String = ""
        var picturesDirPath: String = ""
        var screenHeight = 0
        // When the unlock was sent (DeviceApi); the map's lock wait reads it.
        var lockOffTime: Calendar? = null
        var deviceId = ""

        //funcitonChecker的實體
        val functionChecker = FunctionChecker()
        fun isFunctionAvailable(functionCode: String) = functionChecker.isFunctionAvailable(functionCode)
        var classQueue: Queue<Class<out BaseActivity?>?> = LinkedList()
        var retryClassQueue: Queue<Class<out BaseActivity?>?> = LinkedList()

        /**
         * The screens a login opens in turn: the policies the account has not read, then the main
         * screen (classQueue) or the add-device screens (TextBuffer.reset, retryClassQueue).
         * The policy screens go on from classQueue when the account has watches, else from
         * retryClassQueue, so they are queued there.
         */
        fun queueLoginScreens(login: LoginByPhoneNumberData) {
            // Privacy comes before user terms, and a screen is queued only when its flag is
            // exactly "N". With privacyPolicy "N", servicePolicy "Y" and two product ids,
            // classQueue becomes [PolicyPrivacyActivity, BottomNavigationActivity] and
            // retryClassQueue is left as it was. With no product ids, classQueue becomes
            // [BottomNavigationActivity] and the privacy screen is put in front of the existing
            // retryClassQueue entries. classQueue is replaced on each call, while retryClassQueue
            // keeps what it held.
            val policies = listOfNotNull(PolicyPrivacyActivity::class.java.takeIf { login.privacyPolicy == "N" },
                PolicyUserActivity::class.java.takeIf { login.servicePolicy == "N" })
            val hasDevices = login.productIdList.size > 0
            classQueue = LinkedList((if (hasDevices) policies else listOf()) + BottomNavigationActivity::class.java)
            TextBuffer.reset()
            if (!hasDevices) retryClassQueue = LinkedList(policies + retryClassQueue)
        }
        val notificationPermissions = arrayOf<String?>(
            Manifest.permission.POST_NOTIFICATIONS
        )
        val locationPermissions = arrayOf<String?>(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        /**
         * Before Android 12 (S) there are no BLUETOOTH_SCAN or BLUETOOTH_CONNECT permissions, and
         * Bluetooth scanning depends on location permission, so the same location pair is
         * requested.
         */
        val bluetoothPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf<String?>(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
            )
        } else {
            arrayOf<String?>(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
        /**
         * From Android 13 (TIRAMISU), image access uses READ_MEDIA_IMAGES in place of the external
         * storage read and write permissions.
         */
        val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf<String?>(
                Manifest.permission.READ_MEDIA_IMAGES
            )
        } else {
            arrayOf<String?>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        const val defaultValue = ""
    }
}
