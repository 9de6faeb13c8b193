/*
 * Sends one error-status action log to the server, tagged with the stored target device product
 * ID, and returns the outcome as a StatusData. The companion exposes the logger's current list to
 * callers.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.logging.Logger
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 日志相关API
 * 包含：上传日志等操作
 */
class LogApi : BaseApi() {

    companion object {
        /**
         * This is a getter, so every read goes back to Logger instead of keeping a value taken
         * once.
         */
        val logList get() = Logger.logList
    }

    /**
     * 上传跟踪日志
     */
    suspend fun saveActionLog(result: String): StatusData {
        return withContext(Dispatchers.IO) {
            try {
                val payload = JSONObject().apply {
                    put("actionName", "saveActionLog")
                    put("status", "ERROR")
                    put("args", "productId=\"${DeviceDataStore.targetDeviceProductID}\"")
                    put("result", result)
                }

                // 清空列表
                Logger.clearLogs()

                // The local logs are cleared before the upload is attempted, so they are gone even
                // if this request fails.
                val response = NetworkHelper.postForm(
                    url = ApiEndpoints.SAVE_ACTION_LOG,
                    payload = payload
                )
                handleResponse<Any>(null, response)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            StatusData(code, message)
        }
    }
}
