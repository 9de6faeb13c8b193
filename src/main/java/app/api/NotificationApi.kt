/*
 * Fetches the push notification history by posting the login token as a form and keeps the parsed
 * list in DeviceDataStore. The result status comes from inherited fields that are read after the
 * IO block ends.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.PushNotificationList
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class NotificationApi : BaseApi() {

    suspend fun findPushNotificationHistoryApi(): StatusData {
        withContext(Dispatchers.IO) {
            try {//异常
                val currentPageFormData = JSONObject()
                currentPageFormData.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)

                val response =
                    NetworkHelper.postForm(ApiEndpoints.instance.pushNotificationHistory, currentPageFormData)

                handleResponse(PushNotificationList::class.java, response)

                // If parsed is null or another type, this cast throws, the catch prints it, and
                // the stored list keeps its old value.
                DeviceDataStore.allNotificationList = parsed as PushNotificationList
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction)
    }
}
