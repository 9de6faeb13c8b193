/*
 * Checks the device-management list and the top-up flow end to end. Each test signs the main
 * account in through the login and watch-loading APIs, opens the settings fragment, follows clicks
 * from screen to screen and checks what each screen shows. Screen changes go through opened, which
 * takes the intent a click started, checks its target and builds that activity from it, while
 * waitFor pumps the main looper until asynchronous loads land. Watches are picked by product ID,
 * with names read from the server's current JSON state, so assertions hold whatever earlier tests
 * changed. signIn runs first in every test.
 */
package app.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.DeviceApi
import app.api.LoginApi
import app.api.OptionApi
import app.api.SubscriptionApi
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.DeviceManagementActivity
import com.solnonia.mytracker.view.DeviceManagementDetailActivity
import com.solnonia.mytracker.view.SerialNumberActivity
import com.solnonia.mytracker.view.SetFragment
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInRunner

/** Device management (subscription states) and the top-up page, against the stand-in server. */
@RunWith(StandInRunner::class)
class SubscriptionJobsTest {

    /**
     * One server object serves the whole run, so what other tests leave behind (renamed watches,
     * exchanges, top-up attempts) carries into these.
     */
    private val server = StandInRunner.SERVER

    /** Signs the main account in as LoginApiTest does and loads its watches as the map does. */
    private fun signIn() = runBlocking {
        // The login page wraps its JSON in a pre element, and the text between that tag's closing
        // '>' and </pre> is what loginByPhoneNumber gets; if a delimiter is absent, Kotlin's
        // substringAfter and substringBefore return the whole string instead of failing.
        val page = get(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678")
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        // Assigning this local delegated variable writes the login token into encrypted
        // preferences under LOGIN_TOKEN; the variable is never read afterwards.
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        OptionApi().findAllOptionApi()
        DeviceApi().findDeviceInfoApi()
    }

    /**
     * This is a blocking GET through the app's own OkHttp client; body!! throws if the response
     * has no body.
     */
    private fun get(url: String) =
        NetworkHelper.client.newCall(Request.Builder().url(url).build()).execute().body!!.string()

    /**
     * The loop makes up to 100 rounds of idling the main looper, checking, and sleeping 100 ms, so
     * it fails after about 10 s of sleep. Idling before each check lets callbacks posted from
     * background work run before the condition is read.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * The server state is read afresh on every call, so the result reflects changes made since;
     * first throws NoSuchElementException when no device has that product ID.
     */
    private fun watch(productId: String) = server.state().getAsJsonArray("devices").map { it.asJsonObject }
        .first { it.get("productId").asString == productId }

    /**
     * nextStartedActivity consumes the intent from Robolectric's queue, so each start can be read
     * only once. The same intent, extras included, builds T through setup(). If nothing was
     * started, the intent is null and the component check throws.
     */
    private inline fun <reified T : Activity> opened(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The watch's name as the server now holds it (other tests may rename it). */
    private fun name(productId: String) = watch(productId).get("deviceName").asString

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** Device management from the settings tab, its list once loaded, and the row with that name. */
    private fun managementList(watches: Int = 2): Pair<DeviceManagementActivity, RecyclerView> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches SetFragment synchronously, so llDeviceManagement exists before the
        // click below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SetFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        host.findViewById<View>(R.id.llDeviceManagement).performClick()
        val screen = opened<DeviceManagementActivity>(host)
        val rv = screen.findViewById<RecyclerView>(R.id.rvDevice)
        waitFor("the watches") { rv.adapter?.itemCount == watches && rv.childCount == watches }
        return screen to rv
    }

    /**
     * The match is on exact name text among attached children only; first throws if no row shows
     * that name.
     */
    private fun RecyclerView.row(name: String) = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tvDeviceName).text.toString() == name }

    /** Each watch with its service period and payment icon; an online-paid, extendable row opens its detail. */
    @Test
    fun j31TheAccountsWatchesShowTheirSubscriptionState() {
        signIn()
        val (screen, rv) = managementList()
        // The assertions below expect MA2024000101 to be the online-paid row with an arrow, and
        // MA2024000102 the row without one.
        val online = rv.row(name("MA2024000101"))
        val telecom = rv.row(name("MA2024000102"))
        assertTrue(online.findViewById<TextView>(R.id.tvPaymentType).text.startsWith("服務期限至 "))
        assertEquals(screen.getColor(R.color.gray_text), online.findViewById<TextView>(R.id.tvPaymentType).currentTextColor)
        assertEquals(View.VISIBLE, online.findViewById<View>(R.id.image).visibility)
        assertEquals(View.GONE, telecom.findViewById<View>(R.id.image).visibility)

        // Clicking the arrowless row must start nothing. The queue is checked before the second
        // click so that the two results can't mix.
        telecom.performClick()
        assertNull(shadowOf(screen).nextStartedActivity)
        online.performClick()
        // The detail screen shows the name and product ID of the row that sent it, which ties it
        // to MA2024000101.
        val detail = opened<DeviceManagementDetailActivity>(screen)
        assertEquals(name("MA2024000101"), detail.findViewById<TextView>(R.id.tvDeviceName).text.toString())
        assertEquals("MA2024000101", detail.findViewById<TextView>(R.id.tvProductId).text.toString())
    }

    /** A watch exchanged for another and then added back has its service ended: its row shows no arrow and opens nothing. */
    @Test
    fun j31AWatchWhoseServiceHasEndedShowsNoArrowAndOpensNothing() {
        signIn()
        runBlocking {   // the grandfather's watch swapped for the spare (its service ends now), then added back
            SubscriptionApi().exchangeSubscrProductApi("MA2024000102", "MA2024000103")
            SubscriptionApi().bundleSubscrProductApi("MA2024000102")
        }
        // Exchanging 102 for 103 leaves two watches, and adding 102 back makes three, so the list
        // waits for 3 rows.
        val (screen, rv) = managementList(3)
        // The ended row is found by its text, not by name; single throws if no row or more than
        // one row starts with the service-ended prefix.
        val ended = (0 until rv.childCount).map { rv.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tvPaymentType).text.startsWith("服務已於 ") }
        assertEquals(View.GONE, ended.findViewById<View>(R.id.image).visibility)
        assertEquals(View.VISIBLE, rv.row(name("MA2024000101")).findViewById<View>(R.id.image).visibility)
        ended.performClick()
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    /** The pay row opens the billing page for that watch; paying there answers unpaid and changes nothing. */
    @Test
    fun j29TheTopUpPageAnswersUnpaidAndTheServicePeriodStays() {
        signIn()
        val (screen, rv) = managementList()
        rv.row(name("MA2024000101")).performClick()
        val detail = opened<DeviceManagementDetailActivity>(screen)
        // This snapshot is taken before paying so that the expiry time can be compared afterwards.
        val before = watch("MA2024000101")
        detail.findViewById<View>(R.id.llPay).performClick()
        val page = opened<SerialNumberActivity>(detail)

        // The host's web view: it loads the page the app asked for, the user pays, the result page loads.
        val web = page.findViewById<WebView>(R.id.webView)
        val url = shadowOf(web).lastLoadedUrl
        // The URL is passed as the message so that a failure shows it. The page URL carries the
        // login token and ends with the product ID, and fetching it returns a page naming that
        // watch.
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/topUp/?loginToken="))
        assertTrue(url.endsWith("&productId=MA2024000101"))
        assertTrue(get(url).contains(name("MA2024000101")))
        // The result URL reuses the top-up page's whole query string (token and product ID) and
        // adds plan=12m.
        val resultUrl = server.baseUrl() + "/web/topUp/result?" + url.substringAfter("?") + "&plan=12m"
        val result = get(resultUrl)
        // Robolectric runs no page script, so the test calls the app's onPageFinished itself. The
        // app then loads a javascript: URL that passes the page's HTML to the STRING_HTML
        // interface.
        shadowOf(web).webViewClient.onPageFinished(web, resultUrl)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("javascript:window.STRING_HTML.getHtml("))
        val bridge = shadowOf(web).getJavascriptInterface("STRING_HTML") as SerialNumberActivity.HtmlResultBridge
        // getHtml gets the JSON inside the result page's pre element. The thread is joined so that
        // anything it posts to the main thread is queued before the looper idles below.
        Thread { bridge.getHtml(result.substringAfter("<pre").substringAfter(">").substringBefore("</pre>")) }
            .apply { start(); join() }      // the WebView's JavaBridge thread
        shadowOf(Looper.getMainLooper()).idle()

        // The dialog must show exactly the message field of that same result JSON.
        assertEquals(JSONObject(result.substringAfter("<pre").substringAfter(">").substringBefore("</pre>")).getString("message"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_info).text.toString())
        // The billing page closes itself, and the expiry time and paid flag stay unchanged; the
        // server's latest top-up attempt is for 101 and unpaid, and last() throws if there are no
        // attempts.
        assertTrue(page.isFinishing)
        val after = watch("MA2024000101")
        assertEquals(before.get("serviceExpireTime"), after.get("serviceExpireTime"))
        assertFalse(after.get("paid").asBoolean)
        val attempt = server.state().getAsJsonArray("topUpAttempts").last().asJsonObject
        assertEquals("MA2024000101", attempt.get("productId").asString)
        assertFalse(attempt.get("paid").asBoolean)
    }

    /** A watch paid online more than two years ahead gets the dialog, not the page. */
    @Test
    fun j29PaidOverTwoYearsShowsTheDialogInsteadOfThePage() {
        signIn()
        managementList()
        // The screen is built directly instead of by a row click, so the extras can force
        // isOverTwoYears to true for whichever watch sits at index 0.
        val detail = Robolectric.buildActivity(DeviceManagementDetailActivity::class.java,
            Intent().putExtra("device_choose_i", 0).putExtra("isOverTwoYears", true)).setup().get()
        detail.findViewById<View>(R.id.llPay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val shown = dialog.findViewById<TextView>(R.id.tv_info).text.toString()
        // The text must equal the resource string, and in the test's locale that string must
        // mention the two-year limit; the pay click must start no activity.
        assertEquals(string(R.string.dialog_paid_over_two_years_context), shown)
        assertTrue(shown, shown.contains("paid online more than two years ahead"))
        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
