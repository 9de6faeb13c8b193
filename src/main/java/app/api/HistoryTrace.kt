/*
 * Fetches a device's trace history. One call gets the trace for a queried timestamp, and the other
 * gets the dates that have trace data. The token and product ID come from the caller rather than
 * from DeviceDataStore. Each result is cast and written into DeviceDataStore, then a StatusData is
 * built from the inherited fields.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.DeviceTraceDateHistory
import app.model.DeviceTraceHistory
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class HistoryTrace : BaseApi() {

    suspend fun findDeviceHistoryTraceData(
        loginToken: String,
        productId: String,
        queryTimestamp: Long
    ): StatusData = withContext(Dispatchers.IO) {
        try {
            val jsonData = JSONObject().apply {
                put("loginToken", loginToken)
                put("productId", productId)
                put("queryTimestamp", queryTimestamp)
            }

            handleResponse<DeviceTraceHistory>(
                    DeviceTraceHistory::class.java,
                    NetworkHelper.postForm(ApiEndpoints.deviceHistoryTraceDataUrl, jsonData)
            )
            DeviceDataStore.deviceHistoryTraceData = responseData as DeviceTraceHistory
        } catch (e: Exception) {}
        return@withContext StatusData(code, message, requestAction)
    }

    suspend fun findDeviceHistoryTraceDate(
        loginToken: String,
        productId: String
    ): StatusData = withContext(Dispatchers.IO) {
        try {
            val jsonData = JSONObject().apply {
                put("loginToken", loginToken)
                put("productId", productId)
            }

            handleResponse<DeviceTraceDateHistory>(
                DeviceTraceDateHistory::class.java,
                NetworkHelper.postForm(ApiEndpoints.deviceHistoryTraceDateUrl, jsonData)
            )
            DeviceDataStore.deviceHistoryTraceDate = responseData as DeviceTraceDateHistory
        } catch (e: Exception) {}
        return@withContext StatusData(code, message, requestAction)
    }
}
