/*
 * Shows the login screen, sends the user to one of two login activities, then handles the result
 * codes they return. clickLogin logs a click event and starts OAuthLoginActivity with request code
 * 1000 or FamilyLoginActivity with 1001. onActivityResult handles result 1 by passing the returned
 * login JSON to LoginApi. It handles result 2 by queueing login screens, recording analytics and
 * the family-login flag, then fetching function items, launching pnTokenUpdateJob or showing a
 * dialog. onCreate must run first, because it creates the binding, view model and progress dialog
 * that the other methods use.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.gson.Gson
import com.solnonia.myangel.R
import com.solnonia.myangel.databinding.ActivityLoginBinding
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity
import app.api.LoginApi
import app.api.SettingApi
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.LoginToggleClickListener
import app.listener.pnTokenUpdateJob
import app.security.prefs.EncryptedPrefDelegate
import app.viewmodel.FavoritesViewModel
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity(){
    /**
     * Holds this activity so the result handler can pass it as the activity argument to
     * handleStatus, the dialog and its listeners.
     */
    val selfRef: LoginActivity = this@LoginActivity
    lateinit var loginViewModel: FavoritesViewModel
    lateinit var binding: ActivityLoginBinding
    lateinit var progressBarDialog: ProgressDialog
    @JvmField var loginFlag: Boolean = false

    /**
     * Runs in the view model's scope, so the work follows that view model's lifetime. It shows the
     * progress dialog and fetches function items. If handleStatusWithListener accepts the status,
     * it stores the results and launches pnTokenUpdateJob; otherwise it dismisses the dialog.
     */
    fun callFindAllFunctionItemApi() {
        loginViewModel.viewModelScope.launch {
            progressBarDialog.showProgress(getString(R.string.dialog_loading))
            val settingApi = SettingApi()
            val status = settingApi.findAllFunctionItemApi()
            if(handleStatusWithListener(status, null)){
                // The delegate binds this local to the KEY_FUNCTION_TIMESTAMP encrypted
                // preference, so the assignment below writes it; 0L is what a read returns when
                // nothing is stored.
                var functionItemTimestampPer by EncryptedPrefDelegate("KEY_FUNCTION_TIMESTAMP", 0L)
                //將DeviceDataStore中的AppUpgradeVersionData的Timestamp值存入私有化資料中
                functionItemTimestampPer = DeviceDataStore.appUpgradeVersionData.functionItemTimestamp
                var functionItemListPer by EncryptedPrefDelegate("FUNCTION_ITEM_LIST", "")
                //將DeviceDataStore中的FunctionItemList存入私有化資料中
                functionItemListPer = Gson().toJson(DeviceDataStore.functionItemListData)
                loginViewModel.viewModelScope.launch { pnTokenUpdateJob() }
            }else{
                progressBarDialog.dismissDialog()
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; a null view or any other id does nothing.
     */
    fun clickLogin(view: View?) {
        if (view?.id == binding.btnTwmLogin.id) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
            firebaseAnalytics.logEvent("LoginClick") {
                param("LoginOneID", 1L)
            }
            val intent = Intent()
            intent.setClass(this@LoginActivity, OAuthLoginActivity::class.java)
            // The request code tells onActivityResult which child activity answered, and it
            // branches on that code.
            startActivityForResult(intent, 1000)
        } else if (view?.id == binding.btnFamilyLogin.id) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
            firebaseAnalytics.logEvent("LoginClick") {
                param("LoginFamilyMode", 1L)
            }
            val intent = Intent()
            intent.setClass(this@LoginActivity, FamilyLoginActivity::class.java)
            startActivityForResult(intent, 1001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val activity: LoginActivity = selfRef

        // Result codes 1 and 2 come from the child activities; any other code, including a cancel,
        // is ignored.
        when(resultCode) {
            1->{
                if (data != null) {
                    // Only the OAuth request that carries a login_result extra is handled, and the
                    // extra must be non-null, since the !! throws otherwise.
                    if (requestCode == 1000 && data.hasExtra("login_result")) {
                        val loginResultJson = data.getStringExtra("login_result")
                        val loginApi = LoginApi()
                        val status = loginApi.loginByPhoneNumber(loginResultJson!!)
                        BaseActivity.handleStatus(activity, status)
                    }
                }
            }
            2->{
                AppSetup.queueLoginScreens(DeviceDataStore.loginByPhoneNumberData)
                //禁止使用login的相關按鈕
                binding.btnFamilyLogin.isEnabled = false
                binding.btnTwmLogin.isEnabled = false
                // Keeps both login buttons disabled for 3000 ms after a successful result; the
                // Handler posts to the current thread's looper.
                Handler().postDelayed({
                    binding.btnFamilyLogin.isEnabled = true
                    binding.btnTwmLogin.isEnabled = true
                }, 3000)


                // memberId is appended to an empty string so that any id type becomes a String
                // user property.
                FirebaseAnalytics.getInstance(activity.applicationContext).setUserProperty("memberId", ""+DeviceDataStore.loginByPhoneNumberData.memberId)
                // Bound to the FAMILY_LOGIN encrypted preference; both branches below write it,
                // true for family login and false otherwise.
                var familyLoginPer by EncryptedPrefDelegate("FAMILY_LOGIN", false)
                // Any request code other than 1001 counts as the main-number login here and in the
                // branch below.
                if(requestCode == 1001) {
                    FirebaseAnalytics.getInstance(activity.applicationContext).setUserProperty("loginType", "親友")
                }else{
                    FirebaseAnalytics.getInstance(activity.applicationContext).setUserProperty("loginType", "主號")
                }




                if(requestCode == 1001) {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                    firebaseAnalytics.logEvent("LoginSuccess") {
                        param("LoginFamilyMode", 1L)
                    }
                    familyLoginPer = true
                    callFindAllFunctionItemApi()
                }else{
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                    firebaseAnalytics.logEvent("LoginSuccess") {
                        param("LoginOneID", 1L)
                    }
                    familyLoginPer = false

                    //如果不為新人就執行
                    if(DeviceDataStore.loginByPhoneNumberData.productIdList.size > 0){
                        loginViewModel.viewModelScope.launch { pnTokenUpdateJob() }
                    }else { //如果為新人就顯示對話框
                        val newUserReaderDialog = ConfirmDialog()
                        newUserReaderDialog.showTwoButtons(
                            activity,
                            getString(R.string.msg_new_new_user),
                            getString(R.string.dialog_add_device_text),
                            LoginToggleClickListener(newUserReaderDialog, activity, 0),
                            getString(R.string.dialog_skip_add_device_text),
                            LoginToggleClickListener(newUserReaderDialog, activity, 1),
                            false, "TYPE_MAIL"
                        )
                    }
                }
            }
        }
    }


    /**
     * onCreate: 加載頁面
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.bg_login_window,
                theme
            )
        )
        // The factory-built view model supplies the coroutine scope used by the function-item and
        // token jobs.
        loginViewModel = ViewModelProvider(this@LoginActivity, ViewModelFactory()).get(FavoritesViewModel::class.java)
        progressBarDialog = ProgressDialog(this@LoginActivity)

        val gl: Guideline = binding.guidelineVertical
        // Places the guideline a tenth of the screen height from its start, in pixels; for
        // example, a height of 2000 gives 200.
        gl.setGuidelineBegin((AppSetup.screenHeight * 0.1).toInt())
    }

}
