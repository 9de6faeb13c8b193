/*
 * Logs in with the phone number and auth code typed into the activity's fields while a progress
 * dialog is shown. On success it saves the login token from DeviceDataStore and a family-login
 * flag in encrypted preferences, then finishes the activity with result code 2. On failure it only
 * dismisses the dialog.
 */
package app.listener

import android.content.Intent
import android.widget.EditText
import app.api.LoginApi
import app.config.DeviceDataStore
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.mytracker.view.FamilyLoginActivity
import com.solnonia.myangel.R

suspend fun runLoginByAuthCode(activity: FamilyLoginActivity) {
    activity.progressBarDialog.showProgress(activity.resources.getString(R.string.login_now))
    val phoneNumber = (activity.binding.adapter as EditText).text.toString()
    val authCode = activity.binding.input.text.toString()
    val loginApi = LoginApi()
    val resultData = loginApi.loginByAuthCode(phoneNumber, authCode)
    if (activity.handleStatusWithListener(resultData, null)) {
        // Assigning to this delegated local writes through to the encrypted preference store.
        var loginToken by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        loginToken = DeviceDataStore.loginByPhoneNumberData.loginToken
        var familyLoginPer by EncryptedPrefDelegate("FAMILY_LOGIN", false)
        familyLoginPer = true
        activity.progressBarDialog.dismissDialog()
        activity.setResult(2, Intent())
        activity.finish()
    } else {
        activity.progressBarDialog.dismissDialog()
    }
}
