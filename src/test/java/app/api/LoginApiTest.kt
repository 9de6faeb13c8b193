/*
 * Checks family-member login by auth code. A main account first signs in through the OAuth page,
 * then RelativeApi issues a code and LoginApi logs in with it. The tests read
 * DeviceDataStore.loginByPhoneNumberData afterward to see what was stored. A good code replaces
 * the stored login with the member's, while a bad code must leave it untouched.
 */
package app.api

import app.config.DeviceDataStore
import app.model.FamilyAuthInfoData
import app.network.NetworkHelper
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.StandInRunner

/** Logging in with a family member's auth code, through the app's API classes and the stand-in server. */
@RunWith(StandInRunner::class)
class LoginApiTest {

    private fun signInMainAccount(): String {
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(StandInRunner.SERVER.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        // loginByPhoneNumber stores its result in DeviceDataStore, which is where the token is
        // read from on the next line.
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        return DeviceDataStore.loginByPhoneNumberData.loginToken
    }

    @Test
    fun aCodeIssuedByGetFamilyAuthCodeLogsTheMemberInAndIsStored() = runBlocking {
        val mainToken = signInMainAccount()
        val issued = RelativeApi().getFamilyAuthCodeApi(501).customDataClass as FamilyAuthInfoData

        val status = LoginApi().loginByAuthCode(issued.authNumber, issued.authCode)

        assertEquals("200", status.code)
        val login = DeviceDataStore.loginByPhoneNumberData
        assertTrue(login.loginToken.isNotEmpty())
        // The member gets a token of its own, not the main account's.
        assertNotEquals(mainToken, login.loginToken)
        // The member's login lists only the single product the code grants.
        assertEquals(listOf("MA2024000101"), login.productIdList)
        // The stored member token is accepted by a token login.
        assertEquals("200", LoginApi().loginByToken(login.loginToken).code)
    }

    @Test
    fun aWrongCodeIsRefusedAndTheStoredLoginStays() = runBlocking {
        signInMainAccount()
        val before = DeviceDataStore.loginByPhoneNumberData

        // This number and code pair was never issued, so the server refuses it.
        val status = LoginApi().loginByAuthCode("0955000111", "000000")

        assertNotEquals("200", status.code)
        assertTrue(status.message.isNotEmpty())
        // Compared by equals with the object read before the call, so any replacement or change of
        // the stored login fails the test.
        assertEquals(before, DeviceDataStore.loginByPhoneNumberData)
    }
}
