/*
 * Reports which product policy types the user has read, posting them with the login token as
 * indexed form fields and returning the inherited status fields.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PolicyApi : BaseApi() {

    suspend fun updateReadProductPolicy(policyTypeList: ArrayList<String>): StatusData {
        withContext(Dispatchers.IO) {
            try {//异常
                val currentPageFormData = JSONObject()
                currentPageFormData.put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)

                for ((index , policyType) in policyTypeList.withIndex()) {
                    // For ["a", "b"] this adds policyTypeList[0]=a and policyTypeList[1]=b; an
                    // empty list sends only the login token.
                    currentPageFormData.put("policyTypeList["+index+"]", policyType)
                }

                val response =
                    NetworkHelper.postForm(ApiEndpoints.instance.readProductPolicyUrl, currentPageFormData)

                // Nothing from the reply is stored.
                handleResponse(null, response)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction)
    }
}
