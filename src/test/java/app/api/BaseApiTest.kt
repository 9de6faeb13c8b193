/*
 * Tests BaseApi.handleResponse against replies from StandInRunner.SERVER and against literal JSON
 * strings. Each test checks both the returned model and the fields the call leaves on the object:
 * code, message, requestAction and parsed. Every case except the reuse check builds a new BaseApi,
 * because those fields live on the instance. The last test checks what NetworkHelper.postForm
 * returns when no server answers.
 */
package app.api

import app.model.AllDeviceInfoData
import app.model.AppUpgradeVersionData
import app.model.LoginByPhoneNumberData
import app.network.NetworkHelper
import com.solnonia.myangel.R
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import standin.StandInRunner

/** BaseApi's envelope rules and NetworkHelper's answers, against the stand-in server. */
@RunWith(StandInRunner::class)

class BaseApiTest {

    /**
     * One server shared through the runner, so state from other tests may already be present.
     */
    private val server = StandInRunner.SERVER

    /**
     * Prefixes the path with the server's base URL and posts the JSON object as a form.
     */
    private fun post(path: String, form: JSONObject) = NetworkHelper.postForm(server.baseUrl() + path, form)

    @Test
    fun objectDataOf200IsParsedIntoTheModel() {
        val api = BaseApi()
        val data = api.handleResponse(AppUpgradeVersionData::class.java, post("/api/v1/setting/findAppUpgradeVersion", JSONObject()))
        assertEquals("200", api.code)
        // An envelope without a request action leaves requestAction as "", not null.
        assertEquals("", api.requestAction)
        assertEquals("NONE", data!!.appVersionInfo.versionType)
        assertTrue(data.latestUpdatedInfoList.isNotEmpty())
    }

    @Test
    fun arrayDataIsReadBeforeObjectDataAndOtherCodesParseNothing() {
        val api = BaseApi()
        // The code arrives as the JSON number 200 and still reads back as the string "200".
        api.handleResponse(Array<String>::class.java, """{"code":200,"message":"ok","data":["a","b"]}""")
        assertEquals("200", api.code)
        assertEquals(listOf("a", "b"), (api.parsed as Array<*>).toList())
        // A later failed call of the same object parses none of the earlier data.
        assertNull(api.handleResponse(Array<String>::class.java, """{"code":"503","message":"busy"}"""))
        val refused = BaseApi()
        assertNull(refused.handleResponse(AppUpgradeVersionData::class.java, """{"code":"400","message":"no","data":{}}"""))
        assertEquals("400", refused.code)
        assertEquals("no", refused.message)
    }

    @Test
    fun noAnswerOrATextThatIsNotJsonGives4444() {
        // A null answer and a non-JSON HTML text both end in code "4444" with the connection
        // message.
        for (answer in listOf(null, "<html>Bad gateway</html>")) {
            val api = BaseApi()
            api.handleResponse(AppUpgradeVersionData::class.java, answer)
            assertEquals("4444", api.code)
            assertEquals("網路連線異常，請確認網路狀況", api.message)
        }
    }

    @Test
    fun aProductOfAnotherAccountComesBackWithItsRequestAction() {
        // The main account signs in on the operator's page; its result page holds the envelope.
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        val login = BaseApi().handleResponse(LoginByPhoneNumberData::class.java,
            page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))!!
        assertTrue(login.loginToken.isNotEmpty())

        val api = BaseApi()
        api.handleResponse(AllDeviceInfoData::class.java, post("/api/v1/device/findDeviceInfo",
            JSONObject().put("loginToken", login.loginToken).put("productIdList[0]", "MA2024000103")))
        assertEquals("unauthProductId", api.requestAction)
    }

    @Test
    fun anUnreachableServerGivesTheAppsConnectionMessage() {
        // Nothing listens on loopback port 1, so the connection is refused; postForm returns the
        // app's connect_exception text rather than throwing.
        val answer = NetworkHelper.postForm("http://127.0.0.1:1/api/v1/setting/findAppUpgradeVersion", JSONObject())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_exception), answer)
    }
}
