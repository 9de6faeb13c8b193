/*
 * A base fragment that keeps the Context it is attached to and turns StatusData results into UI
 * actions. checkStatus returns true only for the success codes. In every other case it reports an
 * unauthorized product, shows a warning dialog, or clears the stored login data and restarts at
 * LoginActivity. The fragment also chooses a cannot-use message based on whether the account has
 * devices, and shows an expiry dialog whose confirm button logs out in the given coroutine scope.
 * mContext is set only in onAttach, so these methods need the fragment to be attached first.
 */
package com.solnonia.mytracker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.api.LogoutApi
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.LoginActivity
import app.dialog.ConfirmDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.AppInfo
import app.security.prefs.EncryptedPrefDelegate
import app.config.DeviceDataStore
import app.config.StatusData

open class BaseFragment : Fragment() {
    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * A non-empty requestAction takes precedence over code and always returns false.
     * "unauthProductId" goes to AppInfo, and any other action goes to handleStatusError. When the
     * action is empty, "200" and "5555" return true. "401" goes to handleStatusError, which clears
     * the data and opens login because the action is not "displayMsg". Any other code, such as
     * "500", shows a one-button warning with the server message and returns false.
     */
    fun checkStatus(statusData: StatusData): Boolean {
        if (statusData.requestAction != ""){
            when (statusData.requestAction) {
                "unauthProductId" -> {
                    AppInfo.onUnauthProduct()
                    return false
                }
                else -> {
                    handleStatusError(statusData)
                    return false
                }
            }
        } else {
            when (statusData.code) {
                "200", "5555" -> return true
                "401" -> {
                    handleStatusError(statusData)
                    return false
                }
                else -> {
                    val confirmDialog = ConfirmDialog()
                    confirmDialog.showOneButton(
                        this.mContext,
                        statusData.message + "",
                        this.mContext.getString(R.string.dialog_close_text),
                        null,
                        false,
                        "TYPE_WARNING"
                    )
                    return false
                }
            }
        }
    }
    /**
     * Only the action "displayMsg" keeps the session and shows a dialog that dismisses itself.
     * Every other value, including the empty action passed for a 401, ends the session.
     */
    private fun handleStatusError(mResponse: StatusData) {
        if ("displayMsg" == mResponse.requestAction) {
            val confirmDialog = ConfirmDialog()
            confirmDialog.showOneButton(
                mContext,
                mResponse.message + "",
                this.mContext.getString(R.string.dialog_close_text),
                {
                    confirmDialog.dismiss()
                },
                false,
                "TYPE_WARNING"
            )
        } else {
            // The stored data is cleared before login starts, so the new login screen begins with
            // no saved session. NEW_TASK together with CLEAR_TASK removes the existing activity
            // stack, so Back cannot return to screens that relied on that data.
            DeviceDataStore.clear()
            val intent = Intent()
            intent.setClass(this.mContext, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    fun getCannotUseMessage():String {
        // The choice depends only on whether the stored login has any product ids: one or more
        // gives the general message, none gives the no-device message.
        return if (DeviceDataStore.loginByPhoneNumberData.productIdList.size > 0) {
            this.getString(R.string.err_msg_cannot_use)
        } else {
            this.getString(R.string.err_msg_cannot_use_no_device)
        }
    }

    /**
     * The family-login preference selects which expiry text is shown. Confirming closes the dialog
     * first and then runs the logout in the caller's scope, so cancelling that scope also cancels
     * the logout.
     */
    fun showPayRightNowDialog(scope: CoroutineScope) {
        val familyLoginPer by EncryptedPrefDelegate("FAMILY_LOGIN", false)
        val confirmDialog = ConfirmDialog()
        var warningMessage = ""
        if (familyLoginPer) {
            warningMessage = mContext.getString(R.string.dialog_expired_pay_right_now_family_context)
        } else {
            warningMessage = mContext.getString(R.string.dialog_expired_pay_right_now_context)
        }
        confirmDialog.showOneButton(
            mContext,
            warningMessage,
            mContext.getString(R.string.dialog_done_text),
            {
                confirmDialog.dismiss()
                scope.launch {
                    val statusData = LogoutApi().logout(DeviceDataStore.loginByPhoneNumberData.token)
                    // The local data is cleared and login opened only when logout succeeds. On
                    // failure, checkStatus has already shown its dialog or redirected, for example
                    // after a 401.
                    if (checkStatus(statusData)) {
                        DeviceDataStore.clear()
                        val intent = Intent()
                        intent.setClass(mContext, LoginActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                    }
                }
            },
            false,
            "TYPE_MAIL"
        )
    }
}
