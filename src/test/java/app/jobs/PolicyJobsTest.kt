/*
 * Checks the settings tab's policy and FAQ rows. settingsTab logs in and opens the main screen on
 * the settings tab; each row click is followed by building the started activity from the captured
 * intent. readPolicy checks the read-only layout and that the page's WebView loaded a URL on the
 * server whose body contains the expected title. The FAQ row is checked only as a browser intent
 * whose page mentions the FAQ. get fetches either a server path or a full URL with the app's own
 * NetworkHelper.client.
 */
package app.jobs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.api.LoginApi
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.PolicyPrivacyActivity
import com.solnonia.mytracker.view.PolicyUserActivity
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRunner

/** J49 the privacy policy and the terms read from the settings tab, J50 the FAQ. */
@RunWith(StandInRunner::class)
class PolicyJobsTest {

    /**
     * Logs in the same way NotificationJobsTest does and stores the token. The StartPage extra
     * makes the main screen open on the settings tab.
     */
    private fun settingsTab(): BottomNavigationActivity {
        val page = get("/api/member/loginByOAuth?phoneNumber=0912345678")
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        val intent = Intent(RuntimeEnvironment.getApplication(), BottomNavigationActivity::class.java).putExtra("StartPage", R.id.navigation_set)
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun get(pathOrUrl: String): String {
        // A leading "/" marks a path on the server; anything else is fetched as given. use closes
        // the response after the body has been read.
        val url = if (pathOrUrl.startsWith("/")) StandInRunner.SERVER.baseUrl() + pathOrUrl else pathOrUrl
        return NetworkHelper.client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
    }

    /** Opens a policy row, checks the read-only page and the text it loads, and goes back. */
    private fun readPolicy(main: BottomNavigationActivity, row: Int, screen: Class<*>, title: String) {
        main.findViewById<View>(row).performClick()
        // Reads the start queue of the main activity, so only starts made through that activity
        // are seen.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, opened.component!!.className)
        // The unchecked cast is needed because buildActivity requires a Class whose type is a
        // subtype of Activity.
        val page = Robolectric.buildActivity(screen as Class<android.app.Activity>, opened).setup().get()
        // In read-only mode viewPolicy is hidden and the action bar's back arrow is shown.
        assertEquals(View.GONE, page.findViewById<View>(R.id.viewPolicy).visibility)
        val back = page.findViewById<View>(R.id.clActionBar).findViewById<View>(R.id.ivActionBarBack)
        assertEquals(View.VISIBLE, back.visibility)
        val loaded = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(loaded.startsWith(StandInRunner.SERVER.baseUrl()))
        // The WebView loads nothing under Robolectric, so the test fetches the loaded URL itself
        // to check the page's content.
        assertTrue(get(loaded).contains(title))
        back.performClick()
        // The back arrow finishes the page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun thePrivacyPolicyAndTheTermsOpenReadOnlyFromSettings() {
        val main = settingsTab()
        readPolicy(main, R.id.llPrivacyPolicy, PolicyPrivacyActivity::class.java, "Privacy policy")
        readPolicy(main, R.id.llServicePolicy, PolicyUserActivity::class.java, "Terms of service")
    }

    @Test
    fun theFaqOpensInTheBrowser() {
        val main = settingsTab()
        main.findViewById<View>(R.id.llQA).performClick()
        // This click's start is read from the application's queue, not from the main activity's
        // queue.
        val browser = shadowOf(main.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(get(browser.dataString!!).contains("FAQ"))
    }
}
