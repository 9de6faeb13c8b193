/*
 * Calls the family endpoints on an IO thread and copies their results into DeviceDataStore. Each
 * request carries the stored login token. The response body goes through handleResponse with the
 * expected model class, and the parsed field is then cast and written into the store.
 * findAllFamilyApi fills familyInfoListData, which getFamilyAuthCodeApi searches, so that list
 * must be loaded first for auth info to be stored. Exceptions are printed and swallowed, and each
 * method still returns a StatusData.
 */
package app.api

import com.google.gson.Gson
import app.config.DeviceDataStore
import app.config.StatusData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.FamilyAuthInfoData
import app.model.FamilyInfoListData
import app.model.FamilyUpdateData
import app.network.NetworkHelper
import org.json.JSONArray
import org.json.JSONObject

class RelativeApi : BaseApi() {
    suspend fun findAllFamilyApi(): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val findAllFamilyApi = JSONObject()
                findAllFamilyApi.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                val body = NetworkHelper.postForm(ApiEndpoints.findAllFamilyUrl, findAllFamilyApi)
                handleResponse(FamilyInfoListData::class.java, body)
                // If parsed is null or of another type, the cast throws and the catch absorbs it,
                // so the previously stored list stays in place.
                DeviceDataStore.familyInfoListData = parsed as FamilyInfoListData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, detail, parsed = parsed)
    }

    suspend fun getFamilyAuthCodeApi(familyId: Long): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val getFamilyAuthCodeApi = JSONObject()
                getFamilyAuthCodeApi.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                getFamilyAuthCodeApi.put("familyId", familyId)
                val body = NetworkHelper.postForm(ApiEndpoints.getFamilyAuthCodeUrl, getFamilyAuthCodeApi)
                handleResponse(FamilyAuthInfoData::class.java, body)
                // 將取得的授權資訊存入對應的家人資料
                for (index in DeviceDataStore.familyInfoListData.familyInfoList.iterator().withIndex()) {
                    if (familyId == index.value.familyId) {
                        DeviceDataStore.familyInfoListData.familyInfoList[index.index].familyAuthInfo =
                            parsed as FamilyAuthInfoData
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, detail, parsed = parsed)
    }

    suspend fun updateAllFamilyApi(familyUpdateList: ArrayList<FamilyUpdateData>): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject()
                var jsonArray: JSONArray
                json.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                // 將每筆家人資料展開成 updateFamilyInfoList[i].欄位 形式的鍵值
                for (index in familyUpdateList.iterator().withIndex()) {
                    // Each item is serialized with Gson and read back as a JSONObject so its
                    // fields can be walked by name; for item 0, a field called x becomes the key
                    // updateFamilyInfoList[0].x.
                    val itemJson = JSONObject(Gson().toJson(index.value))
                    val iterator = itemJson.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val value = itemJson.get(key)
                        if (key == "productIdList") {
                            // The list is split into indexed keys: a productIdList of three ids on
                            // item 1 becomes updateFamilyInfoList[1].productIdList[0] through [2],
                            // each holding one element of the list serialized as a JSONArray.
                            for (productIdListIndex in familyUpdateList[index.index].productIdList!!.iterator()
                                .withIndex()) {
                                jsonArray =
                                    JSONArray(Gson().toJson(familyUpdateList[index.index].productIdList!!))
                                json.put(
                                    "updateFamilyInfoList[" + index.index + "]." + key + "[" + productIdListIndex.index + "]",
                                    jsonArray.get(productIdListIndex.index)
                                )
                            }
                        } else {
                            json.put(
                                "updateFamilyInfoList[" + index.index + "]." + key,
                                value
                            )
                        }
                    }
                }
                val body = NetworkHelper.postForm(
                    ApiEndpoints.updateAllFamilyUrl,
                    json
                )
                handleResponse(FamilyInfoListData::class.java, body)
                DeviceDataStore.familyInfoListData = parsed as FamilyInfoListData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Unlike the other calls, the result carries no parsed model; the refreshed list is kept
        // only in familyInfoListData.
        return StatusData(code, message, detail)
    }
}
