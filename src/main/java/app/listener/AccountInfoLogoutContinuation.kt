/*
 * Logs the account out by sending the stored login token to the backend; only when the activity's
 * status handler accepts the result are the device cache and saved token cleared and the login
 * screen started, while the progress dialog is dismissed on every path.
 */
package app.listener

import android.content.Intent
import app.api.LogoutApi
import app.config.DeviceDataStore
import app.config.StatusData
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.mytracker.view.AccountInfoActivity
import com.solnonia.mytracker.view.LoginActivity

/**
 * 登出
 */
suspend fun accountInfoLogout(activity: AccountInfoActivity) {
    // 打後端登出
    val result: StatusData = LogoutApi().logout(DeviceDataStore.loginByPhoneNumberData.token)
    if (activity.handleStatusWithListener(result, null)) {
        // 清空 local 快取
        DeviceDataStore.clear()
        EncryptedPrefDelegate("LOGIN_TOKEN", "").value = ""

        // 進入登入頁
        activity.progressBarDialog.dismissDialog()
        val intent = Intent()
        intent.setClass(activity, LoginActivity::class.java)
        // CLEAR_TASK with NEW_TASK starts the login screen in a fresh task, so Back cannot return
        // to the logged-out screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
    activity.progressBarDialog.dismissDialog()
}
