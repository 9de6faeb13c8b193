/*
 * Posts the device push token along with the stored login token as a form on an IO thread, then
 * returns a StatusData made from the code, message and detail fields. Exceptions are printed and
 * swallowed, so a StatusData is returned even when the request fails.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.NetworkHelper
import org.json.JSONObject

/*
推播通知相關Api
 */
class PushNotificationApi : BaseApi() {
    //更新裝置推播token
    suspend fun updatePNTokenApi(token: String?): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val updatePNTokenApi = JSONObject()
                updatePNTokenApi.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                updatePNTokenApi.put("deviceToken", token)
                val body = NetworkHelper.postForm(
                    ApiEndpoints.updatePNTokenUrl,
                    updatePNTokenApi
                )
                handleResponse(null, body)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, detail)
    }
}
