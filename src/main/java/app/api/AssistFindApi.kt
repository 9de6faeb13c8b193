/*
 * Sends missing-person requests to the server: adding a case with contacts and clothing, loading
 * case and search-service data, and claiming a case by number. Each method builds a form body that
 * starts with the stored login token and posts it on the IO dispatcher. It then hands the reply to
 * the inherited handleResponse, which fills code, message, requestAction, parsed and dataObject on
 * this instance. The returned StatusData is built from those fields after the IO block ends.
 * Exceptions are printed and never reach the caller.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.ClothingInfo
import app.model.ContactInfo
import app.model.SearchCaseInfoList
import app.model.SearchServiceInfoData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AssistFindApi : BaseApi() {

    /**
     * 新增走失者資料
     */
    suspend fun addMissingPeopleInfoApi(
        contactInfoList: ArrayList<ContactInfo>,
        clothingInfoList: ArrayList<ClothingInfo>
    ): StatusData {
        // withContext suspends until this block completes, so the return line reads the fields
        // only after handleResponse has run.
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                    put("productId", DeviceDataStore.targetDeviceProductID)

                    // Lists are flattened into indexed form keys; two contacts give
                    // contactInfoList[0].familyName and contactInfoList[1].familyName, and an
                    // empty list adds no keys.
                    for ((index, value) in contactInfoList.withIndex()) {
                        put("contactInfoList[$index].familyName", value.familyName)
                        put("contactInfoList[$index].titleCode", value.titleCode)
                        put("contactInfoList[$index].phoneNumber", value.phoneNumber)
                    }
                    for ((index, value) in clothingInfoList.withIndex()) {
                        put("clothingInfoList[$index].clothingCode", value.clothingCode)
                        put("clothingInfoList[$index].clothingDesc", value.clothingDesc)
                    }
                }
                val response = NetworkHelper.postForm(ApiEndpoints.ADD_MISSING_PEOPLE_INFO, json)
                // A null class means nothing is deserialized, so parsed becomes null and only the
                // status fields and dataObject carry the reply.
                handleResponse(null, response)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Only this method passes dataObject on; it is set only when the reply code is "200" and
        // its data member is a JSON object.
        return StatusData(code, message, reqAction = requestAction, jsonObject = dataObject)
    }

    /**
     * 查詢走失者資料
     */
    suspend fun getSearchCaseInfoApi(): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                }
                val response = NetworkHelper.postForm(ApiEndpoints.GET_SEARCH_CASE_INFO, json)
                handleResponse(SearchCaseInfoList::class.java, response)
                // With no usable data, parsed is null and this cast throws, so the catch leaves
                // the stored case list as it was.
                DeviceDataStore.searchCaseInfoListData = parsed as SearchCaseInfoList
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, reqAction = requestAction)
    }

    /**
     * 取得走失協尋服務資料
     */
    suspend fun getSearchServiceInfoApi(): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                }
                val response = NetworkHelper.postForm(ApiEndpoints.GET_SEARCH_SERVICE_INFO, json)
                handleResponse(SearchServiceInfoData::class.java, response)
                // As with the case list, a null parsed result throws here and the stored service
                // data keeps its previous value.
                DeviceDataStore.searchServiceInfoData = parsed as SearchServiceInfoData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, reqAction = requestAction)
    }

    /**
     * 號碼認領走失
     */
    suspend fun identifySearchCaseApi(caseNumber: String): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                    put("caseNumber", caseNumber)
                }
                val response = NetworkHelper.postForm(ApiEndpoints.IDENTIFY_SEARCH_CASE, json)
                handleResponse(null, response)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, reqAction = requestAction)
    }

}
