/*
 * buildUserAgent fills the shared userAgent text from the package name, app version, Android
 * release and device model. onUnauthProduct wipes DeviceDataStore and restarts from StartActivity
 * in a fresh task.
 */
package app.util

import android.content.Intent
import android.os.Build
import app.base.BaseApplication
import app.config.DeviceDataStore
import com.solnonia.mytracker.view.StartActivity

/** What the app tells the server about itself, and its answer to a product the server revoked. */
object AppInfo {

    val userAgent = StringBuilder()

    fun buildUserAgent() {
        val context = BaseApplication.instance
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // Emptied first, so calling buildUserAgent again replaces the text instead of appending a
        // second copy.
        userAgent.setLength(0)
        userAgent.append("${context.packageName}/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})")
    }

    /** The server no longer lets this account use a product: start again, so the login is reloaded. */
    fun onUnauthProduct() {
        DeviceDataStore.clear()
        val context = BaseApplication.instance
        val intent = Intent(context, StartActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
