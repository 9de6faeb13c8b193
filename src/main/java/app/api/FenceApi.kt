/*
 * Reads and replaces the geofence list of the currently targeted device. Both calls post the
 * stored login token and target product ID. Each hands the reply to the inherited handleResponse
 * with FencingInfoListData as the target class. The parsed responseData is then copied into
 * DeviceDataStore.fencingInfoListData, so after either call the store holds the server's returned
 * list.
 */
package app.api

import app.util.JsonConverter
import app.config.DeviceDataStore
import app.config.StatusData
import app.model.FencingInfoListData
import app.model.FencingUpdateData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FenceApi : BaseApi() {

    suspend fun findAllDeviceFencingApi(): StatusData = withContext(Dispatchers.IO) {
        try {
            val allDeviceFencingJosnData = JSONObject().apply {
                put("loginToken", DeviceDataStore.loginByPhoneNumberData.token)
                put("productId", DeviceDataStore.targetDeviceProductID)
            }

            handleResponse<FencingInfoListData>(
                    FencingInfoListData::class.java,
                    NetworkHelper.postForm(ApiEndpoints.findAllDeviceFencingUrl, allDeviceFencingJosnData)
            )
            // The cast throws if responseData is null or of another type. The catch absorbs that,
            // so the store keeps its previous list.
            DeviceDataStore.fencingInfoListData = responseData as FencingInfoListData
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext StatusData(code, message, requestAction)
    }

    suspend fun updateAllDeviceFencingApi(updateDeviceFencingArray: ArrayList<FencingUpdateData>): StatusData = withContext(Dispatchers.IO) {
        try {
            val allDeviceFencingJosnData = JSONObject().apply {
                put("loginToken", DeviceDataStore.loginByPhoneNumberData.token)
                put("productId", DeviceDataStore.targetDeviceProductID)
                // Flatten each entry into indexed form keys
                for (i in updateDeviceFencingArray.indices) {
                    // Each entry is serialised with JsonConverter and re-parsed so its top-level
                    // properties can be copied one at a time. For example, a property x of the
                    // second entry is sent as updateDeviceFencingList[1].x.
                    val jsonObject = JSONObject(JsonConverter().toJson(updateDeviceFencingArray[i]))
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Only top-level keys get the prefix; a nested object or array is put
                        // unchanged under its prefixed key.
                        val value = jsonObject.get(key)
                        put("updateDeviceFencingList[$i].$key", value)
                    }
                }
            }

            handleResponse<FencingInfoListData>(
                    FencingInfoListData::class.java,
                    NetworkHelper.postForm(ApiEndpoints.updateAllDeviceFencingUrl, allDeviceFencingJosnData)
            )
            DeviceDataStore.fencingInfoListData = responseData as FencingInfoListData
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext StatusData(code, message, requestAction)
    }
}
