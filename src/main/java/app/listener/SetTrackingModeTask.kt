/*
 * Sends the tracking mode chosen on the tracking mode screen to the selected onboarding device. On
 * success it records the mode and shows a confirmation. The option code is read from the stored
 * option list at the activity's initialIndex, which must be a valid position in that list. The
 * progress dialog is dismissed whether or not the call succeeds.
 */
package app.listener

import com.solnonia.myangel.R
import com.solnonia.mytracker.view.SetDeviceTrackingModeActivity
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import app.api.DeviceApi
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog

/**
 * 設定裝置模式(計或週式)
 */
class SetTrackingModeTask(
    private var activity: SetDeviceTrackingModeActivity
) {
    /**
     * 執行後續動作
     */
    suspend operator fun invoke() {
        activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_loading))
        val optionCode = DeviceDataStore.optionTrackingModeListData.optionInfoList[activity.initialIndex].optionCode
        //設定裝置追蹤模式
        val deviceProductID = SetDeviceWearerActivity.selectedOboardingDevicePID()
        val setDeviceTrackingModeResult =
            DeviceApi().executeDeviceProcessApi(deviceProductID, "setTrackingMode", optionCode, "")

        if (activity.handleStatusWithListener(setDeviceTrackingModeResult, null)) {
            // The stored mode changes only after the device call reports success, and before the
            // dialog appears.
            SetDeviceWearerActivity.updateSelectedOboardingDeviceTrackingMode(optionCode)
            val confirmDialog = ConfirmDialog()
            confirmDialog.showOneButton(activity, activity.resources.getString(R.string.dialog_power_success), activity.resources.getString(
                        R.string.dialog_done_text), TrackingModeDialogClickListener(confirmDialog, activity), true, "TYPE_TICK")
        }
        activity.progressBarDialog.dismissDialog()
    }
}
