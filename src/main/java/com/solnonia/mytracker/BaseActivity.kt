/*
 * Turns API StatusData results into UI reactions for every activity that extends this one. Any
 * non-empty requestAction always goes first to handleUnauthProduct, which either notifies AppInfo
 * or passes on to redirectOnUnauthorized; that method shows a dialog or clears DeviceDataStore and
 * restarts at LoginActivity. Otherwise the code field decides: handleStatus answers with a
 * boolean, while checkAPIState and checkAPIStateOnly answer with code strings. The companion and
 * extension helpers only delegate to these methods. The class also checks storage permissions
 * behind a dialog, dismisses dialogs on destroy, and uploads buffered LogApi lines when the app
 * leaves the foreground.
 */
package com.solnonia.mytracker

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.config.DeviceDataStore
import app.config.StatusData
import app.dialog.ConfirmDialog
import app.factory.DialogCallback
import app.factory.ViewModelFactory
import app.util.AppInfo
import app.util.AppLifecycleTracker
import app.api.LogApi
import app.viewmodel.NotificationViewModel
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.LoginActivity
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity() {

    private lateinit var upgradeFileViewModel: NotificationViewModel

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Static entry point for callers that only hold a BaseActivity reference; it gives the
         * same result as the instance method.
         */
        fun handleStatus(activity: BaseActivity, statusData: StatusData) = activity.handleStatus(statusData)
    }

    fun handleStatusWithListener(statusData: StatusData, listener: View.OnClickListener? = null) = handleStatus(statusData, listener)

    fun handleStatusCode(statusData: StatusData, listener: View.OnClickListener? = null) = handleStatus(statusData, listener)

    fun toStatusCode(statusData: StatusData) = checkAPIState(statusData)

    @JvmName("statusDataToStatusCode") fun StatusData.toStatusCode() = checkAPIState(this)

    /**
     * Returns true only for code "200" with an empty requestAction; every other path shows UI or
     * redirects and returns false. For example, code "500" shows a warning dialog with the
     * message, puts the listener on its close button, and returns false.
     */
    fun handleStatus(statusData: StatusData, listener: View.OnClickListener? = null): Boolean {
        // requestAction takes precedence over code, so code "200" with requestAction "displayMsg"
        // still returns false.
        if (statusData.requestAction != "") {
            handleUnauthProduct(statusData)
            return false
        }

        return when (statusData.code) {
            "200" -> true
            "401" -> {
                redirectOnUnauthorized(statusData)
                return false
            }
            else -> {
                val dialog = ConfirmDialog()
                val message = statusData.message + ""
                dialog.showOneButton(this, message, resources.getString(R.string.dialog_close_text), listener, false, "TYPE_WARNING")
                return false
            }
        }
    }

    /**
     * Collapses the result without any dialog or redirect: "200" on success and "6666" for every
     * other code, "401" included. It returns "" when requestAction was handled instead.
     */
    fun checkAPIState(statusData: StatusData): String {
        if (statusData.requestAction != "") {
            handleUnauthProduct(statusData)
            return ""
        }

        return if (statusData.code == "200") {
            "200"
        } else {
            "6666"
        }
    }

    /**
     * Like checkAPIState, but it also reacts to the code: "401" redirects and "4444" shows a
     * warning dialog with no listener. Other non-200 codes return "6666" silently.
     */
    fun checkAPIStateOnly(statusData: StatusData): String {
        if (statusData.requestAction != "") {
            handleUnauthProduct(statusData)
            return ""
        }

        return when (statusData.code) {
            "200" -> "200"
            "401" -> {
                redirectOnUnauthorized(statusData)
                return "401"
            }
            "4444" -> {
                val dialog = ConfirmDialog()
                val message = statusData.message + ""
                dialog.showOneButton(this, message, resources.getString(R.string.dialog_close_text), null, false, "TYPE_WARNING")
                return "4444"
            }
            else -> "6666"
        }
    }

    /**
     * Every entry in AppSetup.storagePermissions is checked, and one denial is enough to show the
     * dialog and return false. The button is handled by DialogCallback with code 3.
     */
    fun checkPermissions(): Boolean {
        var allPermissionGranted = true
        for (permission in AppSetup.storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission!!) != PackageManager.PERMISSION_GRANTED) {
                allPermissionGranted = false
            }
        }

        if (allPermissionGranted) {
            return true
        } else {
            val dialog = ConfirmDialog()
            val message = resources.getString(R.string.text_open_permission_write)
            val buttonName = resources.getString(R.string.dialog_done_text)
            dialog.showOneButton(this, message, buttonName, DialogCallback(dialog, this, 3), false, "TYPE_MAIL")
            return false
        }
    }

    /**
     * "displayMsg" shows the message and puts DialogCallback code 1 on its button. Any other
     * action, including the empty one that comes with a "401" code, clears DeviceDataStore and
     * opens LoginActivity.
     */
    fun redirectOnUnauthorized(statusData: StatusData) {
        if (statusData.requestAction == "displayMsg") {
            val dialog = ConfirmDialog()
            val message = statusData.message + ""
            dialog.showOneButton(this, message, resources.getString(R.string.dialog_close_text), DialogCallback(dialog, this, 1), false, "TYPE_WARNING")
        } else {
            DeviceDataStore.clear()
            val intent = Intent()
            intent.setClass(this, LoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the existing back stack, so Back cannot
            // return to screens of the cleared session.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    fun handleUnauthProduct(statusData: StatusData) {
        // "unauthProductId" is handled by AppInfo alone; every other action goes through
        // redirectOnUnauthorized.
        if (statusData.requestAction == "unauthProductId") {
            AppInfo.onUnauthProduct()
        } else {
            redirectOnUnauthorized(statusData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // dismiss runs with this activity before super tears the activity down.
        val dialog = ConfirmDialog()
        dialog.dismiss(this)

        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1 && grantResults.isNotEmpty()) {
            grantResults[0]
        }
    }

    /**
     * final, so subclasses cannot override onStop and skip the log upload.
     */
    final override fun onStop() {
        super.onStop()

        // Uploads only when lines are buffered and AppLifecycleTracker reports the app as not in
        // the foreground, so moving between the app's own activities does not trigger an upload.
        if (LogApi.logList.size > 0 && !AppLifecycleTracker.isForeground) {
            if (LogApi.logList.size > 0) {
                upgradeFileViewModel = ViewModelProvider(this, ViewModelFactory()).get(NotificationViewModel::class.java)
                // lifecycleScope cancels this coroutine if the activity is destroyed. Lines are
                // joined with no separator, so ["a", "b"] is sent as "ab".
                lifecycleScope.launch {
                    // Upload all collected log lines as one text
                    var logText = ""
                    for (log in LogApi.logList) {
                        logText += log
                    }
                    LogApi().saveActionLog(logText)
                }
            }
        }
    }
}
