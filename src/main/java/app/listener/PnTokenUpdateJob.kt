/*
 * Sends the stored FCM registration id to the push-notification API after login, clears
 * SHOWED_PRODUCT_ID, then opens the next queued screen. loginFlag chooses between the retry queue,
 * which records a relogin, and the normal queue, which records a login. Each poll removes the
 * class it starts. The activity finishes only when a class was queued.
 */
package app.listener

import android.content.Intent
import app.api.PushNotificationApi
import app.security.prefs.EncryptedPrefDelegate
import app.util.LoginTrace
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.view.LoginActivity

suspend fun LoginActivity.pnTokenUpdateJob() {
    progressBarDialog.showProgress(getString(R.string.dialog_loading))

    // fails early when the view model is not initialized yet
    loginViewModel
    // The pref defaults to an empty string when no id has been stored.
    val pnTokenState = EncryptedPrefDelegate<String?>("fcm_regid", "")
    val registeredToken = pnTokenState.value
    val pushNotificationApi = PushNotificationApi()
    val resultStatusData =
        pushNotificationApi.updatePNTokenApi(pnTokenState.value)

    // The status result is not checked, so the clear and the navigation run whatever the API
    // returns.
    BaseActivity.handleStatus(this@pnTokenUpdateJob, resultStatusData)
    EncryptedPrefDelegate<String?>("SHOWED_PRODUCT_ID", "").value = ""
    progressBarDialog.dismissDialog()

    if (loginFlag) {
        LoginTrace.recordRelogin()
        // peek checks the queue without removing anything, so an empty queue leaves this screen
        // open with the dialog dismissed.
        if (AppSetup.retryClassQueue.peek() != null) {
            val intent = Intent()
            intent.setClass(this@pnTokenUpdateJob, AppSetup.retryClassQueue.poll())
            startActivity(intent)
            finish()
        }
    } else {
        LoginTrace.recordLogin()
        if (AppSetup.classQueue.peek() != null) {
            val intent = Intent()
            intent.setClass(this@pnTokenUpdateJob, AppSetup.classQueue.poll())
            startActivity(intent)
            finish()
        }
    }
}
