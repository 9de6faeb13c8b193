/*
 * Loads one device's history track for the given timestamp and refreshes the history map screen.
 * The request uses the stored login token and the target device product ID. On success it hides
 * the bottom view, redraws the markers, fills the adapter from the stored trace list and shows the
 * date. The progress dialog opened first is dismissed after either outcome.
 */
package app.listener

import android.view.View
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.HistoryTracksMapActivity
import app.api.HistoryTrace
import app.config.DeviceDataStore
import app.model.TraceData
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * 加載裝置歷史軌跡
 */
class LoadDeviceHistoryTraceTask(
    private val activity: HistoryTracksMapActivity
    , private val timestamp: Long){

    /**
     * 執行後續動作
     */
    suspend operator fun invoke() {
        activity.progressBarDialog.showProgress(activity.getString(R.string.loading))
        val loginManager = DeviceDataStore.loginByPhoneNumberData.token
        val deviceProductID = DeviceDataStore.targetDeviceProductID
        val result = HistoryTrace().findDeviceHistoryTraceData(loginManager, deviceProductID, timestamp)

        if (activity.handleStatusWithListener(result, null)) {
            activity.binding.bottomView.visibility = View.GONE
            activity.updateTrackMarkers(activity)
            // 更新歷史軌跡清單
            @Suppress("UNCHECKED_CAST")
            activity.historyTracksAdapter.items =
                DeviceDataStore.deviceHistoryTraceData.traceDataList.clone() as ArrayList<TraceData>
            // The adapter holds a shallow copy of the stored list, so the whole list is redrawn.
            activity.historyTracksAdapter.notifyDataSetChanged()
            val timeFormat = SimpleDateFormat("yyyy/MM/dd")
            // The zone is fixed at GMT+08:00, so timestamp 0 shows as 1970/01/01 whatever the
            // phone's zone.
            timeFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
            val formatTime = timeFormat.format(timestamp)
            //update the text
            activity.binding.middleView.text = formatTime
        }

        activity.progressBarDialog.dismissDialog()
    }
}
