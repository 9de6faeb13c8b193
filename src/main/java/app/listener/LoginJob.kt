/*
 * Logs in with the cached token during start-up. When handleStatusWithListener accepts the result,
 * it records analytics and a crash tag, queues the post-login screens and loads the function
 * items. A failure is handed to StartClickListener kind 2. The family-mode pref picks which
 * LoginSuccess parameter and loginType user property are sent. Analytics and Crashlytics are set
 * before queueLoginScreens and loadFunctionItems run.
 */
package app.listener

import android.os.Bundle
import app.api.LoginApi
import app.config.DeviceDataStore
import app.security.prefs.EncryptedPrefDelegate
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.view.StartActivity

suspend fun StartActivity.loginJob(familyModeState: EncryptedPrefDelegate<Boolean>) {
    startViewModel
    // login flow
    val loginApi = LoginApi()
    val statusData = loginApi.loginByToken(DeviceDataStore.loginByPhoneNumberData.cachedLoginToken)
    if (handleStatusWithListener(statusData, StartClickListener(this, 2))) {
        // 成功登入後執行設定 Analytics
        if (familyModeState.value) {
            // Family mode logs LoginSuccess with LoginFamilyMode=1, while the other branch logs
            // the same event name with LoginOneID=1. The parameter is what tells the two apart.
            val analytics = FirebaseAnalytics.getInstance(applicationContext)
            val bundle = Bundle()
            bundle.putLong("LoginFamilyMode", 1)
            analytics.logEvent("LoginSuccess", bundle)
            FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty(
                "loginType",
                this.getString(R.string.family_account)
            ) // 例如：訂閱者 or 家人帳號
        } else {
            val analytics = FirebaseAnalytics.getInstance(applicationContext)
            val bundle = Bundle()
            bundle.putLong("LoginOneID", 1)
            analytics.logEvent("LoginSuccess", bundle)
            FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty(
                "loginType",
                this.getString(R.string.main_account)
            ) // 例如：訂閱者 or 家人帳號
        }
        // memberId is sent as its string form, whatever type it has.
        FirebaseAnalytics.getInstance(this.applicationContext).setUserProperty(
            "memberId",
            "${DeviceDataStore.loginByPhoneNumberData.memberId}"
        ) // 例如：會員sn
        // tag crash reports with the first Pid
        if (DeviceDataStore.loginByPhoneNumberData.productIdList.size > 0) {
            // The size check skips the key for an empty product list instead of throwing on index
            // 0.
            FirebaseCrashlytics.getInstance()
                .setCustomKey("Pid", DeviceDataStore.loginByPhoneNumberData.productIdList[0])
        }
        // Queueing happens before loadFunctionItems.
        AppSetup.queueLoginScreens(DeviceDataStore.loginByPhoneNumberData)
        loadFunctionItems(this@loginJob)
    }
}
