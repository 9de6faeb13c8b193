/*
 * Reads and writes per-product notification states: one call loads them into DeviceDataStore, and
 * two post changed states as flattened form fields. Each method runs its request on the IO
 * dispatcher and catches and prints any exception. It then builds StatusData from the inherited
 * code, message and requestAction, so a failed call still returns whatever those fields hold.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.FunctionStateInfo
import app.model.FunctionStateInfoData
import app.network.NetworkHelper
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class NotificationSettingApi() : BaseApi() {
    //获取通知状态
    suspend fun getNotificationState(productId:String): StatusData {
        withContext(Dispatchers.IO) {
            try {//异常
                val currentPageFormData = JSONObject()
                currentPageFormData.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                currentPageFormData.put("productId", productId)

                val response =
                    NetworkHelper.postForm(ApiEndpoints.instance.getNotificationStateUrl, currentPageFormData)
                handleResponse(FunctionStateInfoData::class.java, response)

                // A failed cast leaves the previous data in place.
                DeviceDataStore.functionStateInfoListData = parsed as FunctionStateInfoData

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction)
    }



    //批量更新通知状态
    suspend fun updateAllNotificationState(productId:String, functionStateInfoList: ArrayList<FunctionStateInfo>) : StatusData{

        // Sends all entries in one request; an empty list sends only loginToken and productId.
        withContext(Dispatchers.IO) {
            try {//异常
                val currentPageFormData = JSONObject()
                currentPageFormData.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                currentPageFormData.put("productId", productId)

                // 类别
                for (i in 0 until functionStateInfoList.size) {
                    // 获取当前下标的元素，转对象为Json
                    val category = JSONObject(Gson().toJson(functionStateInfoList[i]))

                    // 属性
                    for (key in category.keys()) {
                        val v = category.get(key)
                        // Each entry is turned into JSON by Gson and its properties are flattened
                        // into indexed keys, so property k of the entry at index 1 becomes
                        // functionStateInfoList[1].k. Gson omits null properties by default, so
                        // those are not sent.
                        currentPageFormData.put("functionStateInfoList[" + i + "]." + key, v)
                    }

                }

                val response =
                    NetworkHelper.postForm(ApiEndpoints.instance.updateAllNotificationStateUrl, currentPageFormData)
                // Nothing from the reply is stored here; the caller only gets the status fields.
                handleResponse(null, response)


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction)
    }

    //更新通知状态
    suspend fun updateNotificationState(productId:String, functionStateInfo: FunctionStateInfo) : StatusData{
        // Uses the same flattening as the batch update but for a single entry without an index, so
        // property k becomes functionStateInfo.k.
        withContext(Dispatchers.IO) {
            try {//异常
                val currentPageFormData = JSONObject()
                currentPageFormData.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                currentPageFormData.put("productId", productId)

                // 类别
                // 获取当前下标的元素，转对象为Json
                val category = JSONObject(Gson().toJson(functionStateInfo))
                // 属性
                for (key in category.keys()) {
                    val v = category.get(key)
                    currentPageFormData.put("functionStateInfo." + key, v)
                }

                val response =
                    NetworkHelper.postForm(ApiEndpoints.instance.updateNotificationStateUrl, currentPageFormData)
                handleResponse(null, response)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction)
    }

}
