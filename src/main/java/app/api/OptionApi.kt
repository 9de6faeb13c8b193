/*
 * Loads the full option list and stores it in DeviceDataStore.allOptionList; unlike the other
 * calls, the form is empty and carries no login token.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.OptionInfoList
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class OptionApi : BaseApi() {

    suspend fun findAllOptionApi(): StatusData {
        withContext(Dispatchers.IO) {
            try {//异常
                val currentPageFormData = JSONObject()

                val response =
                    NetworkHelper.postForm(ApiEndpoints.instance.allOptionUrl, currentPageFormData)

                handleResponse(OptionInfoList::class.java, response)

                // A null or differently typed parsed value makes this cast throw, so the stored
                // list is kept and only the status is returned.
                DeviceDataStore.allOptionList = parsed as OptionInfoList
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction)
    }
}
