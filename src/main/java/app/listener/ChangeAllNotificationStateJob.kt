/*
 * Suspending job that must run from a coroutine. It shows the loading progress dialog, then awaits
 * the update-all request for productId with the given list. The result goes to the activity's
 * status handling with no listener, and then the progress dialog is closed.
 */
package app.listener

import app.api.NotificationSettingApi
import app.model.FunctionStateInfo
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.NotificationSettingActivity

/**
 * Sends this device's whole list of function states with the "apply to all devices" request
 * (NotificationSettingApi.updateAllNotificationState); the answer is judged like every other call.
 */
suspend fun changeAllNotificationStateJob(
    activity: NotificationSettingActivity,
    productId: String,
    functionInfoList: ArrayList<FunctionStateInfo>
) {
    activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_loading))
    val result = NotificationSettingApi().updateAllNotificationState(productId, functionInfoList)
    activity.handleStatusWithListener(result, null)
    // Reached only when the request and the status handling return normally; an exception leaves
    // the progress dialog shown.
    activity.progressBarDialog.dismissDialog()
}
