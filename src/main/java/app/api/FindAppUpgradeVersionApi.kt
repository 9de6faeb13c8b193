/*
 * Asks the server for app upgrade version information and stores the parsed AppUpgradeVersionData
 * in DeviceDataStore. It returns a StatusData built from the inherited code, message and
 * requestAction.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.AppUpgradeVersionData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FindAppUpgradeVersionApi : BaseApi() {

    suspend fun findAppUpgradeVersionApi(): StatusData = withContext(Dispatchers.IO) {
        try {
            // The request body is an empty JSON object, so no login token or product ID is sent.
            val jsonData = JSONObject()
            val baseUrl = ApiEndpoints.findAppUpgradeVersionUrl
            handleResponse<AppUpgradeVersionData>(
                    AppUpgradeVersionData::class.java,
                    NetworkHelper.postForm(baseUrl, jsonData)
            )
            DeviceDataStore.appUpgradeVersionData = responseData as AppUpgradeVersionData
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext StatusData(code, message, requestAction)
    }
}
