/*
 * Posts the login token to the logout endpoint on the IO dispatcher and returns the resulting
 * status. No model is parsed from the reply and DeviceDataStore is not changed here.
 */
package app.api

import app.config.StatusData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 登出相关API
 * 包含：主动登出操作
 */
class LogoutApi : BaseApi() {

    /**
     * 主动登出
     * @param loginToken 登录凭证
     */
    suspend fun logout(loginToken: String): StatusData {
        return withContext(Dispatchers.IO) {
            try {
                val payload = JSONObject().apply {
                    put("loginToken", loginToken)
                }

                val response = NetworkHelper.postForm(
                    url = ApiEndpoints.LOGOUT,
                    payload = payload
                )
                handleResponse<Any>(null, response)
            } catch (e: Exception) {
                // Errors are printed and swallowed, so callers learn the outcome only from the
                // returned StatusData.
                e.printStackTrace()
            }

            StatusData(code, message, requestAction)
        }
    }
}
