/*
 * Loads base configuration on an IO thread: the list of API addresses and the list of function
 * items, each parsed through handleResponse and stored in DeviceDataStore. Errors are printed and
 * swallowed, and the returned StatusData holds only code, message and detail, never the parsed
 * model.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ApiInfoData
import app.model.FunctionItemListData
import app.network.NetworkHelper
import org.json.JSONObject

/*
基本設定資訊相關Api
 */
class SettingApi : BaseApi() {
    //查詢所有Api位址資訊
    suspend fun findAllApiInfoApi(): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val findAllApiInfoApi = JSONObject()
                // This request sends only a fixed system code and no login token.
                findAllApiInfoApi.put("systemCode", "APP")
                val body = NetworkHelper.postForm(
                    ApiEndpoints.findAllApiInfoUrl,
                    findAllApiInfoApi
                )
                handleResponse(ApiInfoData::class.java, body)
                DeviceDataStore.allApiList = parsed as ApiInfoData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, detail)
    }

    //查詢功能項目清單
    suspend fun findAllFunctionItemApi(): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val findAllFunctionItemApi = JSONObject()
                findAllFunctionItemApi.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                val body = NetworkHelper.postForm(ApiEndpoints.findAllFunctionItemUrl, findAllFunctionItemApi)
                handleResponse(FunctionItemListData::class.java, body)
                // A failed or mismatched cast throws into the catch, leaving the previous
                // functionItemListData in place.
                DeviceDataStore.functionItemListData = parsed as FunctionItemListData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, detail)
    }
}
