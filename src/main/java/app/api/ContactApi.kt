/*
 * Submits a contact-us form and reports the outcome as a StatusData. The form is a JSONObject
 * holding the stored login token and the caller's fields. It is posted with NetworkHelper.postForm
 * and passed to the inherited handleResponse with no result class. The returned status is then
 * built from the inherited code, message and requestAction.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ContactApi : BaseApi() {

    suspend fun addContactUsInfoApi(
        productId: String,
        categoryCode: String,
        name: String,
        email: String,
        phoneNumber: String,
        question: String,
        eventFrequency: String,
        contactTime: String,
        eventCity: String,
        eventDistrict: String,
        eventLocation: String
    ): StatusData = withContext(Dispatchers.IO) {
        try {
            val contactUsJsonData = JSONObject().apply {
                put("loginToken", DeviceDataStore.loginByPhoneNumberData.token)
                put("productId", productId)
                put("categoryCode", categoryCode)
                put("name", name)
                put("email", email)
                put("phoneNumber", phoneNumber)
                put("question", question)

                // The event fields are sent as a group, and only eventFrequency decides it: an
                // empty frequency sends 7 keys, while a non-empty one sends all 12, even if the
                // other four are empty.
                if (eventFrequency.isNotEmpty()) {
                    put("eventFrequency", eventFrequency)
                    put("contactTime", contactTime)
                    put("eventCity", eventCity)
                    put("eventDistrict", eventDistrict)
                    put("eventLocation", eventLocation)
                }
            }

            handleResponse<Unit>(null, NetworkHelper.postForm(ApiEndpoints.contactUsUrl, contactUsJsonData))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext StatusData(code, message, requestAction)
    }
}
