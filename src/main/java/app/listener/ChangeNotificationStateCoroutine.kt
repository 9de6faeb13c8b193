/*
 * Sends one changed notification setting for the device to the server while a progress dialog is
 * shown. On success, it copies the new state into the cached function list and refreshes the list
 * view. It is a suspend function, so it must be called from a coroutine.
 */
package app.listener

import androidx.recyclerview.widget.RecyclerView
import app.api.NotificationSettingApi
import app.config.DeviceDataStore
import app.model.FunctionStateInfo
import com.solnonia.mytracker.view.NotificationSettingActivity
import com.solnonia.myangel.R

suspend fun NotificationSettingActivity.ChangeNotificationState(settingItem: FunctionStateInfo) {
    val loading = getString(R.string.dialog_loading)
    progressBarDialog.showProgress(message = loading)
    // Fails early when the view model has not been set up yet.
    notificationSettingViewModel
    val productId = deviceProductId
    val api = NotificationSettingApi()
    val r = api.updateNotificationState(productId, settingItem)

    val success = handleStatusWithListener(r, null)
    if (success) {
        // Items are matched by functionCode, and functionValue is overwritten only when the new
        // value is non-empty.
        DeviceDataStore.functionStateInfoListData.pop().forEach {
            if (it.functionCode == settingItem.functionCode) {
                it.functionState = settingItem.functionState
                if (settingItem.functionValue != "")
                    it.functionValue = settingItem.functionValue
            }
        }

        (binding.grayLine as RecyclerView).adapter?.notifyDataSetChanged()

        progressBarDialog.dismissDialog()
    }

    // This runs whether or not the update succeeded, so the dialog also closes after a failed
    // request.
    progressBarDialog.dismissDialog()
}
