/*
 * Uploads the file at path as a multipart POST with the stored login token as a form field, parses
 * the reply as UploadFileData through the inherited handleResponse, and returns the inherited
 * status fields.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.UploadFileData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class UploadFileApi : BaseApi() {
    suspend fun uploadFileApi(path: String): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                }

                handleResponse(
                    UploadFileData::class.java,
                    NetworkHelper.postMultipart(ApiEndpoints.UPLOAD_FILE, params, path)
                )
            } catch (e: Exception) {
                // The exception is only printed; the StatusData below is still built from whatever
                // code, message, requestAction and parsed hold.
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction, parsed)
    }
}
