/*
 * Launch screen that sets up startup work in onCreate and then walks the user through
 * cached-or-fetched configuration steps before routing onward. onCreate closes duplicate launcher
 * instances, starts a version check, logs a device-profile analytics event, optionally runs an
 * ActionTracker task and forwards any errLog extra. checkApiTimestamp leads to
 * callPostFindAllOptionApi, which leads to routeToNextScreen, and loadFunctionItems leads to
 * callUpdatePNTokenApi. Each step compares a timestamp stored through EncryptedPrefDelegate with
 * the matching one in DeviceDataStore.appUpgradeVersionData and skips the network call when they
 * match. All coroutines run in startViewModel.viewModelScope, so onCreate must run before any of
 * these methods.
 */
package com.solnonia.mytracker.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import app.api.OptionApi
import app.api.PushNotificationApi
import app.config.DeviceDataStore
import app.factory.ViewModelFactory
import app.dialog.ConfirmDialog
import app.security.prefs.EncryptedPrefDelegate
import app.listener.CheckAppVersionContinuation
import app.listener.functionItemFetchJob
import app.listener.loginJob
import app.listener.postFindAllApiInfoJob
import app.listener.StartActionClickListener
import app.logging.Logger
import app.log.ScreenTracker
import app.model.FunctionItemListData
import app.tracker.ActionTracker
import app.toast.ToastHelper
import app.util.JsonConverter
import app.log.DeviceInfoUtils
import app.viewmodel.AccountViewModel
import kotlinx.coroutines.launch

class StartActivity : BaseActivity() {

    /**
     * Assigned in onCreate; calling a method that launches in its scope before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var startViewModel: AccountViewModel

    /**
     * Preference keys read and written through EncryptedPrefDelegate by the step methods below.
     */
    companion object {
        const val KEY_FUNCTION_TIMESTAMP = "KEY_FUNCTION_TIMESTAMP"
        const val KEY_API_TIMESTAMP = "KEY_API_TIMESTAMP"
        const val KEY_OPTION_TIMESTAMP = "KEY_OPTION_TIMESTAMP"
        const val FAMILY_LOGIN = "FAMILY_LOGIN"
        const val FUNCTION_ITEM_LIST = "FUNCTION_ITEM_LIST"
        const val KEY_GUIDE_TIMESTAMP = "KEY_GUIDE_TIMESTAMP"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned result, including the guide started with request code 0, runs routing
        // again; the guide value was already stored, so the second pass skips the guide.
        routeToNextScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = layoutInflater.inflate(R.layout.activity_start, null, false)
        setContentView(contentView)
        // 已經存在的 Activity 再次被打開
        if (!isTaskRoot) {
            val mainIntent = intent;
            if (mainIntent != null) {
                val action = mainIntent.action;
                if (action != null) {
                    if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                        if (action.equals(Intent.ACTION_MAIN)) {
                            finish()
                            return
                        }
                    }
                }
            }
        }

        // 版面不受螢幕邊界限制
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Later steps depend on this scope, so it is created before the version-check coroutine is
        // launched.
        startViewModel = ViewModelProvider(this, ViewModelFactory()).get(AccountViewModel::class.java)

        // 版控
        startViewModel.viewModelScope.launch {
            CheckAppVersionContinuation(this@StartActivity)
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
        val userPatternBundle = Bundle().apply {
            var deviceManufacturer = Build.MANUFACTURER
            var deviceModeName = Build.MODEL
            var newModelName: String?
            newModelName = if (deviceModeName.lowercase().contains(deviceManufacturer.lowercase())) {
                DeviceInfoUtils.format(deviceModeName)
            } else {
                DeviceInfoUtils.format(deviceManufacturer) + " " + deviceModeName
            }

            val osVersion: String = Build.VERSION.RELEASE
            val myAngelBuild = "1.1.5"
            putString("phone_model_name", newModelName)
            putString("os_version", osVersion)
            putString("myAngel_version", myAngelBuild)
        }
        firebaseAnalytics.logEvent("User_Pattern", userPatternBundle)

        ActionTracker.getInstance().setContext(this)
        ActionTracker.getInstance().setToken("YOUR_TRACKING_TOKEN")

        // 正式不要 toast
        ToastHelper.isDebug = false
        // 啟動 ActionTracker 追蹤
        val actionTracker = ActionTracker.getInstance()
        // Reads the tracker's stored context and token back and runs the task only when both are
        // present and non-empty.
        val contextRef = actionTracker.contextRef
        if (contextRef != null && contextRef.get() != null) {
            val trackerContext = contextRef.get()
            if (trackerContext != null) {
                val token = actionTracker.token
                if (token != null && "" != token) {
                    val lastTriggerTime = contextRef.get()!!.getSharedPreferences("_actracking", Context.MODE_PRIVATE).getLong("_lastTriggerTime", 0)
                    val trackingCycleTime = contextRef.get()!!.getSharedPreferences("_actracking", Context.MODE_PRIVATE).getLong("_trackingCycleTime", 0)
                    val nowTime = System.currentTimeMillis()
                    // For example, last trigger 1000000 ms, cycle 60000 ms and now 1030000 ms give
                    // 1060000 > now, so the task is skipped with 30 seconds left; a stored last
                    // trigger of 0 always allows a run.
                    if (lastTriggerTime != 0L && lastTriggerTime + trackingCycleTime > nowTime) {
                        // isDebug was set false just above, so the wait message is not shown on
                        // this path.
                        if (ToastHelper.isDebug) {
                            ToastHelper.toast(contextRef.get(), "You need to wait " + (lastTriggerTime + trackingCycleTime - nowTime) / 1000 + " seconds", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        actionTracker.TrackTask(trackerContext).execute(null)
                    }
                }
            }
        }

        // Forwards an error log passed in by whoever launched this screen; a null extra is logged
        // as an empty string.
        if (intent.hasExtra("errLog")) {
            val errLog = intent.getStringExtra("errLog") ?: ""
            Logger.log(errLog)
        }

    }

    fun routeToNextScreen() {
        // A stored value below the threshold, including the default 0 on first run, shows the
        // guide once; the threshold is written before launching, so onActivityResult does not loop
        // back into the guide.
        var guideTimestamp by EncryptedPrefDelegate<Long>(KEY_GUIDE_TIMESTAMP, 0L)
        if (guideTimestamp < 20200225L) {
            guideTimestamp = 20200225L
            val guideIntent = Intent()
            guideIntent.setClass(this@StartActivity, GuideActivity::class.java)
            startActivityForResult(guideIntent, 0)
        } else if (DeviceDataStore.loginByPhoneNumberData.cachedLoginToken != "") {
            // 自動登入
            val familyLoginPer = EncryptedPrefDelegate(FAMILY_LOGIN, false)
            // A non-empty cached login token triggers automatic login; the FAMILY_LOGIN delegate
            // is passed as an object so loginJob can read or write it.
            startViewModel.viewModelScope.launch {
                loginJob(familyLoginPer)
            }
        } else {
            val loginIntent = Intent()
            loginIntent.setClass(this, LoginActivity::class.java)
            startActivity(loginIntent)
            // Finishing removes the launch screen so Back from login does not return to it.
            finish()
        }
    }

    fun callPostFindAllOptionApi() {
        var optionTimestampPer by EncryptedPrefDelegate<Long>(KEY_OPTION_TIMESTAMP, 0L)
        optionTimestampPer
        // A stored value of 0 means nothing was ever cached, so the options are fetched even if
        // the server timestamp is also 0.
        if (optionTimestampPer != 0L && DeviceDataStore.appUpgradeVersionData.optionTimestamp == optionTimestampPer) {
            routeToNextScreen()
        } else {
            startViewModel.viewModelScope.launch {
                startViewModel
                val findAllOptionData = OptionApi().findAllOptionApi()
                val statusCode = findAllOptionData.toStatusCode()
                // Status codes arrive as strings; codes other than "200" and "6666" leave the
                // screen as it is without routing.
                if (statusCode == "200") {
                    // The server timestamp is saved only after a successful fetch, so a failed
                    // fetch is retried on the next launch.
                    optionTimestampPer = DeviceDataStore.appUpgradeVersionData.optionTimestamp
                    routeToNextScreen()
                } else if (statusCode == "6666") {
                    val confirmDialog = ConfirmDialog()
                    // Shows a one-button retry dialog whose listener gets action 4 so it can
                    // identify this step.
                    confirmDialog.showOneButton(this@StartActivity, "${findAllOptionData.message}", resources.getString(R.string.dialog_retry_text), StartActionClickListener(this@StartActivity, confirmDialog, 4), true, "TYPE_WARNING")
                }
            }
        }
    }

    fun loadFunctionItems(startActivity: StartActivity) {
        val functionItemTimestampPer by EncryptedPrefDelegate<Long>(KEY_FUNCTION_TIMESTAMP, 0L)
        val familyLoginPer by EncryptedPrefDelegate(FAMILY_LOGIN, false)
        val functionItemListPer by EncryptedPrefDelegate<String>(FUNCTION_ITEM_LIST, "")
        familyLoginPer
        functionItemTimestampPer
        // The cache is used only if a timestamp was stored, it matches the server's, and a list
        // string exists; parsing uses !!, so a null parse result throws.
        if (functionItemTimestampPer != 0L && DeviceDataStore.appUpgradeVersionData.functionItemTimestamp == functionItemTimestampPer && functionItemListPer != "") {
            functionItemListPer
            val list: FunctionItemListData = JsonConverter().fromJson(FunctionItemListData::class.java, functionItemListPer)!!
            DeviceDataStore.functionItemListData = list
            startActivity.callUpdatePNTokenApi()
            // Returns so the fetch below does not also run when the cache was used.
            return
        }
        // 讀取 Function Item List
        startActivity.startViewModel.viewModelScope.launch {
            // New delegates for the same keys are passed so the fetch job can store the new
            // timestamp and list.
            functionItemFetchJob(startActivity, EncryptedPrefDelegate(KEY_FUNCTION_TIMESTAMP, 0L), EncryptedPrefDelegate(FUNCTION_ITEM_LIST, ""))
        }
    }

    /**
     * 更新 PN Token
     */
    fun callUpdatePNTokenApi() {
        startViewModel.viewModelScope.launch {
            startViewModel
            // The push token stored under "fcm_regid", or an empty string if none was saved.
            val fcmToken by EncryptedPrefDelegate("fcm_regid", "")
            fcmToken
            val updateResponseData = PushNotificationApi().updatePNTokenApi(fcmToken)
            val statusCode = updateResponseData.toStatusCode()
            if (statusCode == "200") {
                var upgradeFilePer: String by EncryptedPrefDelegate("SHOWED_PRODUCT_ID", "")
                upgradeFilePer = ""
                ScreenTracker.flush()
                // The next screen comes from AppSetup.classQueue; peek checks the queue before
                // poll removes the class, and an empty queue starts nothing and keeps this screen
                // open.
                if (AppSetup.classQueue.peek() != null) {
                    val intent = Intent()
                    if (getIntent().getExtras()?.getInt("StartPage") != null) {
                        // Bundle.getInt returns 0 for a missing key, so StartPage is forwarded
                        // only when extras exist and hold a nonzero value.
                        if (getIntent().getExtras()?.getInt("StartPage") != 0) {
                            intent.putExtra("StartPage", getIntent().getExtras()?.getInt("StartPage"))
                        }
                    }
                    // A missing hyperlinkUrl also passes this test, and then get(...)?.toString()
                    // puts the text "null" into the new intent.
                    if (getIntent().getExtras()?.getString("hyperlinkUrl") != "null") {
                        intent.putExtra("hyperlinkUrl", getIntent().getExtras()?.get("hyperlinkUrl").toString())
                    }
                    intent.setClass(this@StartActivity, AppSetup.classQueue.poll())
                    startActivity(intent)
                    finish()
                }
            } else if (statusCode == "6666") {
                val confirmDialog = ConfirmDialog()
                // Same retry dialog as the options step, with action 5 to identify the
                // token-update step.
                confirmDialog.showOneButton(this@StartActivity, "${updateResponseData.message}", resources.getString(R.string.dialog_retry_text), StartActionClickListener(this@StartActivity, confirmDialog, 5), true, "TYPE_WARNING")
            }
        }
    }

    fun checkApiTimestamp(startActivity: StartActivity) {
        val apiTimestampPer by EncryptedPrefDelegate<Long>(KEY_API_TIMESTAMP, 0L)
        apiTimestampPer
        // A match skips the API-info fetch and goes straight to the options step; otherwise
        // postFindAllApiInfoJob gets the timestamp delegate so it can store the new value.
        if (apiTimestampPer != 0L && DeviceDataStore.appUpgradeVersionData.apiTimestamp == apiTimestampPer) {
            startActivity.callPostFindAllOptionApi()
        } else {
            startActivity.startViewModel.viewModelScope.launch {
                postFindAllApiInfoJob(startActivity, EncryptedPrefDelegate(KEY_API_TIMESTAMP, 0L))
            }
        }
    }
}
