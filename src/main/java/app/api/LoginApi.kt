/*
 * Wraps the login endpoints. Each suspending call posts a form on the IO dispatcher, parses the
 * reply through the inherited handleResponse and stores the login data in DeviceDataStore. It then
 * returns a StatusData built from the inherited code, message and requestAction.
 * loginByPhoneNumber does the same parsing and storing for a reply string obtained elsewhere,
 * without posting anything itself.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.LoginByPhoneNumberData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 登录相关API
 * 包含：手机号登录、验证码登录、Token登录等
 */
class LoginApi : BaseApi() {

    /**
     * 手机号验证码登录
     * @param authNumber 手机号
     * @param authCode 验证码
     * ☆本API在登录验证成功后会把数据保存到 DeviceDataStore.loginByPhoneNumberData 变量。
     */
    suspend fun loginByAuthCode(authNumber: String, authCode: String): StatusData {
        return withContext(Dispatchers.IO) {
            try {
                val payload = JSONObject().apply {
                    put("authNumber", authNumber)
                    put("authCode", authCode)
                }

                val response = NetworkHelper.postForm(
                    url = ApiEndpoints.LOGIN_BY_AUTH_CODE,
                    payload = payload
                )
                val data: LoginByPhoneNumberData? = handleResponse(LoginByPhoneNumberData::class.java, response)
                // If the parsed data is null, the cast throws and the catch below absorbs it, so
                // the previously stored login data stays in place.
                DeviceDataStore.loginByPhoneNumberData = data as LoginByPhoneNumberData
            } catch (e: Exception) {
                // Failures are only printed, and the method still returns a StatusData built from
                // whatever state BaseApi holds.
                e.printStackTrace()
            }

            StatusData(code, message, requestAction, requestAction)
        }
    }

    /**
     * loginToken是否有效识别API
     * @param loginToken 登录凭证
     */
    suspend fun loginByToken(loginToken: String): StatusData {
        return withContext(Dispatchers.IO) {
            try {
                val payload = JSONObject().apply {
                    put("loginToken", loginToken)
                }

                val response = NetworkHelper.postForm(
                    url = ApiEndpoints.LOGIN_BY_TOKEN,
                    payload = payload
                )
                val data: LoginByPhoneNumberData? =
                    handleResponse(LoginByPhoneNumberData::class.java, response)
                // This uses the same cast and store as the auth-code login, so a null parse result
                // also leaves the stored login data unchanged.
                DeviceDataStore.loginByPhoneNumberData = data as LoginByPhoneNumberData
            } catch (e: Exception) {
                e.printStackTrace()
            }

            StatusData(code, message, requestAction)
        }
    }

    // 加工函数，把收到的登录数据保存到数据存储对象中（DeviceDataStore）。
    // 这里只返回状态数据给上层。
    fun loginByPhoneNumber(input: String): StatusData {
        // This is not suspending and posts nothing, and a null parse result is skipped rather than
        // cast, so the stored data is kept.
        val data: LoginByPhoneNumberData? = handleResponse(LoginByPhoneNumberData::class.java, input)
        data?.let {
            DeviceDataStore.loginByPhoneNumberData = it
        }
        return StatusData(code, message, requestAction)
    }
}
