/*
 * Wraps the account's device requests to the server. Each suspend method builds a form that starts
 * with the login token held in DeviceDataStore, posts it through NetworkHelper on the IO
 * dispatcher, and calls parseResponse. It then reads the inherited parsed, code and message
 * fields, stores the typed result back into DeviceDataStore, and returns code, message and
 * requestAction as a StatusData. Exceptions are printed and swallowed, so the status holds
 * whatever those inherited fields contained when the failure happened. All methods on one instance
 * share those fields.
 */
package app.api

import android.content.Context
import app.config.DeviceDataStore
import app.config.StatusData
import app.model.AllDeviceInfoData
import app.model.DeviceData
import app.model.UpgradeFileListData
import app.model.WearerInfoData
import app.network.NetworkHelper
import app.util.JsonConverter
import com.solnonia.mytracker.AppSetup
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class DeviceApi: BaseApi(){

    // Key
    val processTypeKey = "processType"
    /**
     * These are form field names for executeDeviceProcessApi. processTypeKey is sent on every
     * call, and each of the others is sent only for its matching process type.
     */
    val trackingModeKey = "trackingMode"
    val hourDisplayTypeKey = "hourDisplayType"
    val lockModeKey = "lockMode"
    val phoneNumberKey = "phoneNumber"

    // 取得帳號下所有裝置資料
    suspend fun findDeviceInfoApi(): StatusData {

        withContext(Dispatchers.IO) {
            try {
                val data = JSONObject()

                data.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)

                // Each product id becomes its own indexed field, so ids [A, B] are sent as
                // productIdList[0]=A and productIdList[1]=B.
                DeviceDataStore.loginByPhoneNumberData.productIds.forEachIndexed { index, productId ->
                    data.put("productIdList[$index]", productId)
                }
                val responseTxt = NetworkHelper.postForm(ApiEndpoints.deviceInfoUrl, data)

                parseResponse(responseTxt, AllDeviceInfoData::class.java)

                // A non-empty list is stored after sortByAllDeviceInfoData with false. An empty
                // list is stored as parsed, so the previous list is replaced in both cases.
                if ((parsed as AllDeviceInfoData).deviceInfoList.isNotEmpty()) {
                    DeviceDataStore.allDeviceInfoData = DeviceDataStore.sortByAllDeviceInfoData(parsed as AllDeviceInfoData, false)
                } else {
                    DeviceDataStore.allDeviceInfoData = parsed as AllDeviceInfoData
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // If the request or the cast failed, this returns the inherited code and message from
        // whatever step last set them.
        return StatusData(code, message, requestAction)
    }


    // 透過 productId 取得已保存的裝置資料
    suspend fun findTargetDeviceInfoApi(): StatusData {

        withContext(Dispatchers.IO) {
            try {
                // 確認有這台裝置
                if (!DeviceDataStore.loginByPhoneNumberData.productIds.contains(DeviceDataStore.targetDeviceProductID)) {
                    code = "5555"
                } else {
                    val data = JSONObject()

                    data.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                    data.put("productIdList[0]", DeviceDataStore.targetDeviceProductID)

                    val responseTxt = NetworkHelper.postForm(ApiEndpoints.deviceInfoUrl, data)

                    parseResponse(responseTxt, AllDeviceInfoData::class.java)

                    // Only one id was requested, so only the first entry is read. An empty list
                    // throws here, the catch swallows the error, and targetDeviceInfoData keeps
                    // its old value.
                    val targetDeviceData = (parsed as AllDeviceInfoData).deviceInfoList[0] as DeviceData

                    // 保存
                    DeviceDataStore.targetDeviceInfoData = targetDeviceData

                    // 重新排序所有裝置資料
                    DeviceDataStore.allDeviceInfoData = DeviceDataStore.sortByAllDeviceInfoData(DeviceDataStore.allDeviceInfoData, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction)
    }


    // 執行裝置功能 (時間格式、追蹤模式、鎖定模式)
    suspend fun executeDeviceProcessApi(productId: String, processType: String, value: String, lockModePhoneNumber: String) : StatusData {

        withContext(Dispatchers.IO) {
            try {
                val data = JSONObject()

                data.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                data.put("productId", productId)
                data.put(processTypeKey, processType)
                // An empty value sends only the token, productId and processType. A processType
                // outside the three listed cases adds no field either.
                if (value.isNotEmpty()) {

                    when(processType) {

                        "setTrackingMode" -> {
                            data.put(trackingModeKey, value)
                        }

                        "setTimeFormat" -> {
                            data.put(hourDisplayTypeKey, value)
                        }

                        "setLockMode" -> {
                            data.put(lockModeKey, value)
                            // The phone number goes out only when lock mode is turned on with "Y"
                            // and a non-empty number.
                            if (value == "Y" && lockModePhoneNumber != "") {
                                data.put(phoneNumberKey, lockModePhoneNumber)
                            }
                        }
                    }
                }

                val responseTxt = NetworkHelper.postForm(ApiEndpoints.executeProcessUrl, data)

                parseResponse(responseTxt, null)

                // Local state changes only after a 200 reply to a call that carried a value.
                if (code == "200" && value.isNotEmpty()) {
                    // 本地記錄

                    // 鎖定模式
                    if (processType == "setLockMode") {
                        data.put(lockModeKey, value)

                        if (value == "N") {
                            // Turning lock off with "N" records the current time in
                            // AppSetup.lockOffTime. Any other value clears it to null.
                            AppSetup.lockOffTime = Calendar.getInstance()
                        } else {
                            AppSetup.lockOffTime = null
                        }

                        if (value == "Y" && lockModePhoneNumber != "") {
                            data.put(phoneNumberKey, lockModePhoneNumber)
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction)
    }


    // 新增裝置
    suspend fun addDeviceWearerInfoApi(productId: String, deviceName: String, wearerInfoData: WearerInfoData): StatusData {

        withContext(Dispatchers.IO) {
            try {
                val data = JSONObject()

                data.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                data.put("productId", productId)
                data.put("deviceName", deviceName)

                // The wearer info is serialized to JSON and flattened into dotted form fields. A
                // key such as name becomes wearerInfo.name. A languageList of ["en","zh"] becomes
                // wearerInfo.languageList[0]=en and wearerInfo.languageList[1]=zh. An empty list
                // adds no fields.
                val json = JsonConverter().toJson(wearerInfoData)
                val jsonObject = JSONObject(json)

                val keys = jsonObject.keys()

                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = jsonObject[key]
                    if (key == "languageList") {
                        if (value != null) {
                            if ((value as JSONArray).length() > 0) {
                                for (i in 0 until value.length()) {
                                    data.put("wearerInfo." + key + "[" + i + "]", value.getString(i))
                                }
                            }
                        }
                    } else {
                        data.put("wearerInfo.$key", value)
                    }
                }
                val responseTxt = NetworkHelper.postForm(ApiEndpoints.addWearerInfoUrl, data)

                // The reply is read as UpgradeFileListData and replaces the stored copy. A failed
                // cast leaves the old copy in place.
                parseResponse(responseTxt, UpgradeFileListData::class.java)

                // 保存 UpgradeFileListData
                DeviceDataStore.upgradeFileListData = (parsed as UpgradeFileListData)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction)
    }


    // 用產品ID取回這個tag的其他BLE資料
    suspend fun findBLEProfileApi(productId: String): StatusData {

        withContext(Dispatchers.IO) {
            try {
                val data = JSONObject()

                data.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                data.put("productId", productId)

                val responseTxt = NetworkHelper.postForm(ApiEndpoints.bleProfileUrl, data)

                // This endpoint's reply is also read as UpgradeFileListData and overwrites the
                // same store used by addDeviceWearerInfoApi.
                parseResponse(responseTxt, UpgradeFileListData::class.java)

                // 保存 UpgradeFileListData
                DeviceDataStore.upgradeFileListData = (parsed as UpgradeFileListData)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Unlike the other methods, this one also returns the inherited dataObject as jsonObject.
        return StatusData(code, message, requestAction, jsonObject = dataObject)
    }


    // 下載 BLE 檔案
    suspend fun downloadBLEFile(destUrl: String, context: Context, endUrl: String, type: Int) : Int {
        // The method returns the Int result of NetworkHelper.downloadFile. Any exception is turned
        // into 2, which marks the download as failed.
        return withContext(Dispatchers.IO) {
            try {
                NetworkHelper.downloadFile(type, context, destUrl, endUrl)

            } catch (e: Exception) {
                e.printStackTrace()
            // 下載失敗
            2
            }
        }
    }

}
