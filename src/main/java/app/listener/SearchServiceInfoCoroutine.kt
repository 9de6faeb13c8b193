/*
 * Loads service info for the map screen behind a loading dialog and, on success, binds the device
 * info and decides whether to show the assist report dialog. The dialog is shown when report cases
 * exist and either the stored date is blank or it differs from today's date formatted as
 * yyyy/MM/dd. That date is kept under a key built from the first case's productId.
 */
package app.listener

import app.api.AssistFindApi
import app.config.DeviceDataStore
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.mytracker.view.MapFragment
import com.solnonia.myangel.R
import java.text.SimpleDateFormat
import java.util.TimeZone

suspend fun searchServiceInfoCoroutine(fragment: MapFragment) {
    fragment.progressBarDialog.showProgress(fragment.requireContext().getString(R.string.dialog_loading))
    val searchInfoApi = AssistFindApi()
    val searchInfoData = searchInfoApi.getSearchServiceInfoApi()
    if (fragment.checkStatus(searchInfoData)) {
        fragment.bindDeviceInfo()
        fragment.progressBarDialog.dismissDialog()

        if (DeviceDataStore.searchServiceInfoData.reportCaseInfoList.isNotEmpty()) {
            var assistReportCaseTimestamp by EncryptedPrefDelegate("KEY_ASSIST_ALERT_TIME" + DeviceDataStore.searchServiceInfoData.reportCaseInfoList[0].productId, "")
            if (!assistReportCaseTimestamp.toString().isBlank()) {
                val timeData = assistReportCaseTimestamp
                val currentTime = System.currentTimeMillis()
                // Because the zone is fixed at GMT+08:00, the day changes at midnight in that zone
                // rather than at midnight on the device's own clock.
                val dateFormat = SimpleDateFormat("yyyy/MM/dd").apply {
                    timeZone = TimeZone.getTimeZone("GMT+08:00")
                }
                val date = dateFormat.format(currentTime)
                // show the dialog unless the stored date is today
                if (timeData != date) {
                    fragment.showAssistReportDialog()
                }
            }
            else {
                fragment.showAssistReportDialog()
            }
        }
    } else {
        fragment.progressBarDialog.dismissDialog()
    }
}
