package app.listener

import app.api.NotificationSettingApi
import com.solnonia.mytracker.view.NotificationSettingActivity

/**
 * Loads the notification state for deviceProductId and, when the status check passes, installs a
 * new NotificationSettingAdapter on grayLine.
 */
internal suspend fun NotificationSettingActivity.notificationState() {
    progressBarDialog.showProgress(getString(com.solnonia.myangel.R.string.dialog_loading))
    val apiResult = NotificationSettingApi().getNotificationState(deviceProductId)

    if (handleStatusWithListener(apiResult, null)) {
        binding.grayLine.adapter = NotificationSettingAdapter(
            mActivity = this,
            switchChangeLiveData = notificationSettingViewModel.route
        )
        binding.grayLine.adapter?.notifyDataSetChanged()
        progressBarDialog.dismissDialog()
    }
    // Runs on both paths, so the progress dialog also closes when the status check fails.
    progressBarDialog.dismissDialog()
}
