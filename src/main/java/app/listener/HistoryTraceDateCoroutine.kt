/*
 * Loads the dates that have recorded history for the selected device. It then either starts
 * loading the chosen day's track or tells the user that day has none and shows the chosen date. It
 * runs as a suspend extension on the map activity, using its progress dialog, calendar, view model
 * and binding. The progress dialog opens first and is dismissed at the end on every path,
 * including a failed status.
 */
package app.listener

import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.api.HistoryTrace
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.HistoryTracksMapActivity
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.coroutines.launch

suspend fun HistoryTracksMapActivity.callDeviceHistoryTraceDateApi() {

    progressBarDialog.showProgress(getString(R.string.loading))

    val loginByPhone = DeviceDataStore.loginByPhoneNumberData
    val httpStatus = HistoryTrace().findDeviceHistoryTraceDate(
        loginByPhone.token,
        DeviceDataStore.targetDeviceProductID
    )

    if (handleStatusWithListener(httpStatus, null)) {
        val dateModel: Long = calendar.timeInMillis

        // This is an exact millisecond match: the calendar's timeInMillis must equal a stored
        // entry, so the selected day's time fields must line up with how the stored values are
        // built.
        if (DeviceDataStore.deviceHistoryTraceDate.value.contains(dateModel)) {
            val calendarIndex: Long = calendar.timeInMillis
            // The load is launched on the view model's scope, so it runs as its own coroutine, and
            // the progress dialog below is dismissed without waiting for it.
            historyTracksMapViewModel.viewModelScope.launch {
                LoadDeviceHistoryTraceTask(this@callDeviceHistoryTraceDateApi, calendarIndex)()
            }
        } else {
            // 無資料
            ConfirmDialog().showOneButton(
                this, self.resources.getString(R.string.history_no_data),
                self.resources.getString(R.string.dialog_done_text),
                null,
                true,
                "TYPE_WARNING"
            )

            val dateFormat = SimpleDateFormat("yyyy/MM/dd")
            dateFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
            val dateText = dateFormat.format(calendar.timeInMillis)
            (binding.middleView as TextView).text = dateText
        }
    }

    progressBarDialog.dismissDialog()
}
