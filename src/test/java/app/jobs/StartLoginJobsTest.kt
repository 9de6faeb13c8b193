package app.jobs

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.api.ApiEndpoints
import app.api.DeviceApi
import app.api.RelativeApi
import app.config.DeviceDataStore
import app.model.FamilyAuthInfoData
import app.security.prefs.EncryptedPrefDelegate
import com.google.gson.JsonObject
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseFragment
import com.solnonia.mytracker.model.fcm.MyFirebaseMessagingService
import com.solnonia.mytracker.view.AccountInfoActivity
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.CheckDeviceBLEActivity
import com.solnonia.mytracker.view.FamilyLoginActivity
import com.solnonia.mytracker.view.GuideActivity
import com.solnonia.mytracker.view.LoginActivity
import com.solnonia.mytracker.view.OAuthLoginActivity
import com.solnonia.mytracker.view.PolicyPrivacyActivity
import com.solnonia.mytracker.view.PolicyUserActivity
import com.solnonia.mytracker.view.SetRelativeActivity
import com.solnonia.mytracker.view.StartActivity
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInRunner

/** The start, the guide, the logins and the account, run from the app's start against the stand-in server. */
@RunWith(StandInRunner::class)
class StartLoginJobsTest {

    private val server = StandInRunner.SERVER

    /** A new install's cold start: nothing in memory, nothing stored (the app keeps one preferences object for the process). */
    @Before
    fun coldStart() {
        DeviceDataStore.clear()
        @Suppress("UNCHECKED_CAST")
        val prefs = EncryptedPrefDelegate::class.java.getDeclaredField("prefsLazy").apply { isAccessible = true }.get(null) as Lazy<SharedPreferences>
        prefs.value.edit().clear().commit()
    }

    // ------------------------------------------------------------------ the host's part

    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    private fun calls(api: String) = server.state().getAsJsonArray("requestLog").count { it.asJsonObject["api"].asString == api }

    /** Opens a screen as the host does; what was started before it is past. */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent()): T {
        startedSoFar()
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()
    }

    private fun launchStart() = launch(StartActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))

    /** The screens started so far, in order (Robolectric keeps one list for the whole app). */
    private fun startedSoFar(): List<Intent> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    private fun started(type: Class<out Activity>): Intent {
        var found: Intent? = null
        idleUntil(type.simpleName) { found = startedSoFar().firstOrNull { it.component?.className == type.name }; found != null }
        return found!!
    }

    private fun settle(): List<Intent> { repeat(6) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }; return startedSoFar() }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun dialogText() = dialog()?.findViewById<TextView>(R.id.tv_info)?.text?.toString()

    private fun click(view: View?) { assertNotNull(view); view!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }

    private var loginToken by EncryptedPrefDelegate("LOGIN_TOKEN", "")

    private fun guideSeen() { EncryptedPrefDelegate(StartActivity.KEY_GUIDE_TIMESTAMP, 0L).value = 20200225L }

    /** The operator's sign-in page, as the WebView host runs it: the user signs in, the app's client and JS bridge see it. */
    private fun signInOnOperatorPage(oauth: OAuthLoginActivity, phone: String) {
        val webView = oauth.findViewById<WebView>(R.id.webView_login)
        assertEquals(ApiEndpoints.oauthLoginUrl, shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient
        val url = ApiEndpoints.loginByOAuthUrl + "?phoneNumber=" + phone
        client.shouldOverrideUrlLoading(webView, object : android.webkit.WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        })
        assertEquals(View.GONE, webView.visibility)
        client.onPageStarted(webView, url, null)
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        client.onPageFinished(webView, url)
        // the script the app injects hands the first <pre>'s innerHTML to its STRING_HTML bridge
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("window.STRING_HTML.getHtml(document.getElementsByTagName('pre')[0].innerHTML)"))
        val pre = page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>")
            .replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
        val bridge = shadowOf(webView).getJavascriptInterface("STRING_HTML") as OAuthLoginActivity.HtmlLoginBridge
        Thread { bridge.getHtml(pre) }.apply { start(); join() }     // the WebView's JavaBridge thread
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** LoginActivity, its operator button, the sign-in page, and the page's result handed back. */
    private fun operatorLogin(phone: String): LoginActivity {
        val login = launch(LoginActivity::class.java)
        click(login.findViewById(R.id.btnTwmLogin))
        val toOAuth = shadowOf(login).nextStartedActivityForResult
        assertEquals(OAuthLoginActivity::class.java.name, toOAuth.intent.component!!.className)
        val oauth = launch(OAuthLoginActivity::class.java, toOAuth.intent)
        signInOnOperatorPage(oauth, phone)
        assertTrue(oauth.isFinishing)
        shadowOf(login).receiveResult(toOAuth.intent, shadowOf(oauth).resultCode, shadowOf(oauth).resultIntent)
        return login
    }

    private fun session(token: String): JsonObject = server.state().getAsJsonObject("sessions").getAsJsonObject(token)

    // ------------------------------------------------------------------ the start and the guide

    @Test
    fun firstStartFetchesTablesShowsTheGuideOnceThenLogin() {
        val before = listOf("findAppUpgradeVersion", "findAllApiInfo", "findAllOption").map { calls(it) }
        val start = launchStart()
        val toGuide = started(GuideActivity::class.java)
        assertEquals(listOf(1, 1, 1), listOf("findAppUpgradeVersion", "findAllApiInfo", "findAllOption").mapIndexed { i, api -> calls(api) - before[i] })
        assertTrue(DeviceDataStore.allOptionList.optionInfoList.isNotEmpty())

        val guide = launch(GuideActivity::class.java, toGuide)
        val pager = guide.findViewById<ViewPager>(R.id.vpGuide)
        val dots = guide.findViewById<LinearLayout>(R.id.llGuideDots)
        assertEquals(5, pager.adapter!!.count)
        assertEquals(5, dots.childCount)
        pager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, false, false, true, false), (0 until 5).map { dots.getChildAt(it).isSelected })
        click(guide.findViewById(R.id.ivGuideClose))
        assertTrue(guide.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).resultCode)

        shadowOf(start).receiveResult(toGuide, Activity.RESULT_CANCELED, null)
        started(LoginActivity::class.java)
        assertTrue(start.isFinishing)

        // the next start: the guide is not shown again, unchanged tables are not fetched again
        val again = listOf("findAppUpgradeVersion", "findAllApiInfo", "findAllOption").map { calls(it) }
        val next = launchStart()
        started(LoginActivity::class.java)
        assertEquals(listOf(1, 0, 0), listOf("findAppUpgradeVersion", "findAllApiInfo", "findAllOption").mapIndexed { i, api -> calls(api) - again[i] })
    }

    @Test
    fun versionGateNoticeMustAndRetry() {
        try {
            server.releaseAppVersion("NOTICE", "New version 3.3.0")
            val start = launchStart()
            idleUntil("the notice") { dialogText() == "New version 3.3.0" }
            startedSoFar()
            click(dialog()!!.findViewById(R.id.btnDialogDone))
            val store = startedSoFar().single()
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("https://play.google.com/store/apps/details?id=com.solnonia.myangel", store.dataString)
            click(dialog()!!.findViewById(R.id.btnDialogNegative))
            started(GuideActivity::class.java)

            server.releaseAppVersion("MUST", "Please update")
            val forced = launchStart()
            idleUntil("the forced update") { dialogText() == "Please update" }
            assertNull(dialog()!!.findViewById<View>(R.id.btnDialogNegative))
            click(dialog()!!.findViewById(R.id.btnDialogDone))
            assertEquals(Intent.ACTION_VIEW, startedSoFar().last().action)
            assertEquals("a forced update goes no further", listOf<Intent>(), settle())
        } finally {
            server.releaseAppVersion("NONE", "")
        }
        server.failNext("findAppUpgradeVersion")
        val start = launchStart()
        val retry = start.getString(R.string.dialog_retry_text)
        idleUntil("the retry dialog") { dialog()?.findViewById<TextView>(R.id.btnDialogDone)?.text == retry }
        click(dialog()!!.findViewById(R.id.btnDialogDone))
        started(LoginActivity::class.java)
    }

    // ------------------------------------------------------------------ logging in

    @Test
    fun operatorLoginStoresTheTokenSendsThePushTokenAndOpensTheMainScreen() {
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("fcm-token-1")
        val login = operatorLogin("0912345678")
        started(BottomNavigationActivity::class.java)
        assertTrue(loginToken.isNotEmpty())
        assertEquals("fcm-token-1", session(loginToken)["deviceToken"].asString)
        assertFalse(EncryptedPrefDelegate(StartActivity.FAMILY_LOGIN, true).value)
    }

    @Test
    fun operatorPageAbortAndUnknownAccount() {
        val login = launch(LoginActivity::class.java)
        click(login.findViewById(R.id.btnTwmLogin))
        val oauth = launch(OAuthLoginActivity::class.java, shadowOf(login).nextStartedActivityForResult.intent)
        val webView = oauth.findViewById<WebView>(R.id.webView_login)
        shadowOf(webView).webViewClient.onPageStarted(webView, ApiEndpoints.SERVER + "/oauth/abort_login", null)
        assertTrue(oauth.isFinishing)
        assertEquals(1, shadowOf(oauth).resultCode)

        val refused = operatorLogin("0900000000")
        idleUntil("the server's message") { dialogText()?.contains("no account for this phone number") == true }
        assertTrue(settle().none { it.component?.className == BottomNavigationActivity::class.java.name })
        assertEquals("", loginToken)
    }

    @Test
    fun familyLoginChecksFieldsTakesAnIssuedCodeThenAcceptsThePolicies() {
        val code = runBlocking {
            val page = OkHttpClient().newCall(Request.Builder().url(ApiEndpoints.loginByOAuthUrl + "?phoneNumber=0912345678").build()).execute().body!!.string()
            app.api.LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
            RelativeApi().getFamilyAuthCodeApi(501).customDataClass as FamilyAuthInfoData
        }
        DeviceDataStore.clear()
        val login = launch(LoginActivity::class.java)
        click(login.findViewById(R.id.btnFamilyLogin))
        val toFamily = shadowOf(login).nextStartedActivityForResult
        val family = launch(FamilyLoginActivity::class.java, toFamily.intent)
        click(family.findViewById(R.id.btnLogin))
        assertEquals(family.getString(R.string.family_auth_empty), dialogText())
        dialog()!!.dismiss()

        family.findViewById<EditText>(R.id.etPhoneNumber).setText(code.authNumber)
        family.findViewById<EditText>(R.id.etAuthCode).setText("000000")
        click(family.findViewById(R.id.btnLogin))
        idleUntil("the server's refusal") { dialog() != null && dialogText() != family.getString(R.string.family_auth_empty) }
        assertFalse(family.isFinishing)
        dialog()!!.dismiss()

        family.findViewById<EditText>(R.id.etAuthCode).setText(code.authCode)
        click(family.findViewById(R.id.btnLogin))
        idleUntil("the family login") { family.isFinishing }
        assertEquals(2, shadowOf(family).resultCode)
        assertTrue(EncryptedPrefDelegate(StartActivity.FAMILY_LOGIN, false).value)
        shadowOf(login).receiveResult(toFamily.intent, 2, shadowOf(family).resultIntent)

        // a member who has read no policy is shown both, in their accept mode, before the main screen
        val toPrivacy = started(PolicyPrivacyActivity::class.java)
        val privacy = launch(PolicyPrivacyActivity::class.java, toPrivacy)
        click(privacy.findViewById(R.id.btnNext))
        val toTerms = started(PolicyUserActivity::class.java)
        val terms = launch(PolicyUserActivity::class.java, toTerms)
        click(terms.findViewById(R.id.btnNext))
        started(BottomNavigationActivity::class.java)
        val member = server.state().getAsJsonArray("families").map { it.asJsonObject }.first { it["familyId"].asLong == 501L }
        assertEquals(setOf("privacy", "service"), member.getAsJsonArray("readPolicies").map { it.asString }.toSet())
    }

    @Test
    fun anAccountWithoutWatchesChoosesAddDeviceOrSkip() {
        val adding = operatorLogin("0933000222")
        idleUntil("the new-user dialog") { dialogText() == adding.getString(R.string.msg_new_new_user) }
        click(dialog()!!.findViewById(R.id.btnDialogDone))
        started(CheckDeviceBLEActivity::class.java)

        val skipping = operatorLogin("0933000222")
        idleUntil("the new-user dialog") { dialogText() == skipping.getString(R.string.msg_new_new_user) }
        click(dialog()!!.findViewById(R.id.btnDialogNegative))
        started(BottomNavigationActivity::class.java)
    }

    @Test
    fun theNextStartLogsInWithTheSavedTokenAndAFailureClearsIt() {
        guideSeen()
        operatorLogin("0912345678")
        started(BottomNavigationActivity::class.java)
        val saved = loginToken
        DeviceDataStore.clear()

        val before = calls("loginByToken")
        val start = launchStart()
        started(BottomNavigationActivity::class.java)
        assertEquals(1, calls("loginByToken") - before)
        assertEquals(saved, DeviceDataStore.loginByPhoneNumberData.loginToken)

        DeviceDataStore.clear()
        server.failNext("loginByToken")
        val failed = launchStart()
        idleUntil("the failure dialog") { dialogText()?.contains("service unavailable") == true }
        click(dialog()!!.findViewById(R.id.btnDialogDone))
        assertEquals("", loginToken)
        started(LoginActivity::class.java)
    }

    @Test
    fun sessionGatesClearTheSessionOrReloadTheLogin() {
        guideSeen()
        val main = operatorLogin("0912345678")
        started(BottomNavigationActivity::class.java)
        val screen = launch(AccountInfoActivity::class.java)

        // another account's watch: the product-authorisation handling restarts the app, from an activity and from a fragment
        DeviceDataStore.loginByPhoneNumberData.productIdList.add("MA2024000103")
        DeviceDataStore.targetDeviceProductID = "MA2024000103"
        val unauth = runBlocking { DeviceApi().findTargetDeviceInfoApi() }
        assertEquals("unauthProductId", unauth.requestAction)
        assertFalse(screen.handleStatus(unauth))
        started(StartActivity::class.java)
        val fragment = BaseFragment()
        (screen as androidx.fragment.app.FragmentActivity).supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        assertFalse(fragment.checkStatus(unauth))
        started(StartActivity::class.java)

        // displayMsg keeps the session and shows the message; a 401 clears it and goes to login
        assertFalse(screen.handleStatus(app.config.StatusData("401", "Shown to the user", "displayMsg")))
        assertEquals("Shown to the user", dialogText())
        assertEquals(listOf<Intent>(), settle())
        assertFalse(screen.handleStatus(app.config.StatusData("401", "expired", "")))
        started(LoginActivity::class.java)
        assertEquals("", DeviceDataStore.loginByPhoneNumberData.loginToken)
    }

    // ------------------------------------------------------------------ the account

    @Test
    fun accountInfoShowsThePhoneChangesPasswordAndLogsOut() {
        guideSeen()
        val login = operatorLogin("0912345678")
        started(BottomNavigationActivity::class.java)
        val token = loginToken
        runBlocking { DeviceApi().findDeviceInfoApi() }     // what the main screen's map loads
        val account = launch(AccountInfoActivity::class.java)
        assertEquals("0912345678", account.findViewById<TextView>(R.id.tvAccountPhone).text.toString())
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.llFamilySetupWithLine).visibility)
        click(account.findViewById(R.id.llFamilySetup))
        started(SetRelativeActivity::class.java)

        startedSoFar()
        click(account.findViewById(R.id.llSetChangePwd))
        val browser = startedSoFar().single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(ApiEndpoints.changePasswordUrl, browser.dataString)

        click(account.findViewById(R.id.llSetLogout))
        assertEquals(account.getString(R.string.set_logout_alert), dialogText())
        click(dialog()!!.findViewById(R.id.btnDialogDone))
        started(LoginActivity::class.java)
        assertTrue(session(token)["revoked"].asBoolean)
        assertEquals("", loginToken)

        val before = calls("loginByToken")
        val next = launchStart()
        started(LoginActivity::class.java)
        assertEquals(before, calls("loginByToken"))
    }
}
