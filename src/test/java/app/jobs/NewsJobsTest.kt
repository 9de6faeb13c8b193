/*
 * Drives the news tab of BottomNavigationActivity against StandInRunner.SERVER. signIn logs in,
 * stores the token and runs the upgrade-version call that brings the news time deciding the badge.
 * mainScreen builds the activity from an intent whose extras pick the start tab and, for a push,
 * the article to open. waitFor idles the main looper and polls until a lookup returns non-null,
 * and newsCalls counts dynamicLayout requests in the server log so refreshes can be counted.
 */
package app.jobs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.FindAppUpgradeVersionApi
import app.api.LoginApi
import app.config.DeviceDataStore
import app.listener.PhotoViewWebClient
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.google.android.material.tabs.TabLayout
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.PhotoViewActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRunner

/** J26: the news tab, its cards and the article they open. */
@RunWith(StandInRunner::class)
class NewsJobsTest {

    /**
     * Stores only the token; unlike the map tests, it neither clears DeviceDataStore nor sets
     * other flags.
     */
    private fun signIn() {
        // The login payload is the text between the pre tag's closing bracket and </pre>.
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(StandInRunner.SERVER.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        // the start asks for the update times, the news time among them
        runBlocking { FindAppUpgradeVersionApi().findAppUpgradeVersionApi() }
    }

    private fun mainScreen(vararg extras: Pair<String, Any>): BottomNavigationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BottomNavigationActivity::class.java)
        // Int extras stay Int so StartPage can carry a menu id; any other value is put in its
        // String form.
        for ((k, v) in extras) if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString())
        // setup() brings the activity up to resumed and visible before it is returned.
        return Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
    }

    /**
     * Up to 100 rounds of idling the main looper and sleeping 100 ms; returns the first non-null
     * result, so a false condition must become null, as takeIf does.
     */
    private fun <T> waitFor(what: () -> T?): T {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theNewsTabShowsTheServersNewsAndACardOpensTheArticle() {
        signIn()
        val activity = mainScreen("StartPage" to R.id.navigation_set)
        // Started on settings, the news item is expected to carry a badge before its tab is
        // visited.
        assertNotNull(activity.binding.navView.getBadge(R.id.navigation_news))
        activity.findViewById<View>(R.id.navigation_news).performClick()

        // takeIf holds the wait until the list has laid out at least one card.
        val list = waitFor { activity.findViewById<RecyclerView>(R.id.rv_news)?.takeIf { it.childCount > 0 } }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("All", "公告", "活動"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // highest display order first
        assertEquals(listOf("親子健走活動報名", "新版韌體 1.0.4 上線"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvNewsTitle).text.toString() })
        // Opening the tab clears the badge.
        assertNull(activity.binding.navView.getBadge(R.id.navigation_news))

        // pull to refresh asks the server again
        val calls = newsCalls()
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and onRefresh called, as a pull would.
        val pull = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutNews)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A Boolean becomes null when false, so waitFor keeps polling.
        waitFor { (newsCalls() > calls).takeIf { it } }
        // The refresh is expected to put in a new RecyclerView, so the wait checks identity
        // against the old list.
        val reloaded = waitFor { activity.findViewById<RecyclerView>(R.id.rv_news)?.takeIf { it !== list && it.childCount > 0 } }

        // an article marked for the browser opens there
        reloaded.getChildAt(0).performClick()
        // Cards open by position: the first card's link opens through an ACTION_VIEW intent.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://news.example/family-walk", browser.dataString)

        reloaded.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoViewActivity::class.java.name, opened.component!!.className)
        // The started intent is fed to a new PhotoViewActivity to check what its WebView loads.
        val article = Robolectric.buildActivity(PhotoViewActivity::class.java, opened).setup().get()
        val web = shadowOf(article.findViewById<WebView>(R.id.webView))
        assertEquals("https://news.example/firmware-1.0.4", web.lastLoadedUrl)
        assertTrue(web.webViewClient is PhotoViewWebClient)

        // seen: the next start shows no badge until the server's news time moves on
        assertNull(mainScreen("StartPage" to R.id.navigation_set).binding.navView.getBadge(R.id.navigation_news))
    }

    @Test
    fun backOnTheNewsTabAPullAsksTheServerOnce() {
        signIn()
        // the main screen opened on the news tab (as a news notification opens it); settings, then Back
        val activity = mainScreen("StartPage" to R.id.navigation_news)
        // Waits for the first load before switching tabs, so its request is counted before the
        // pull.
        waitFor { activity.findViewById<RecyclerView>(R.id.rv_news)?.takeIf { it.childCount > 0 } }
        activity.findViewById<View>(R.id.navigation_set).performClick()
        waitFor { activity.findViewById<View>(R.id.llSetAssist) }
        // Back returns from settings to the news tab.
        activity.onBackPressedDispatcher.onBackPressed()
        val list = waitFor { activity.findViewById<RecyclerView>(R.id.rv_news)?.takeIf { it.childCount > 0 } }

        val calls = newsCalls()
        val pull = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutNews)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { activity.findViewById<RecyclerView>(R.id.rv_news)?.takeIf { it !== list && it.childCount > 0 } }
        // After the reload shows, a 300 ms sleep and an idle give any further request time to
        // arrive, so exactly one dynamicLayout call must follow the pull.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(calls + 1, newsCalls())
    }

    /**
     * Counts dynamicLayout requests, the calls that load the news list.
     */
    private fun newsCalls() = StandInRunner.SERVER.state().getAsJsonArray("requestLog").count { it.asJsonObject["api"].asString == "dynamicLayout" }

    @Test
    fun aNewsPushOpensItsArticleStraightAway() {
        signIn()
        // hyperlinkUrl in the start intent makes the screen open that article straight away.
        val activity = mainScreen("StartPage" to R.id.navigation_news, "hyperlinkUrl" to "https://news.example/firmware-1.0.4")
        // nextStartedActivity is null until something is started, which waitFor polls for.
        val opened = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(PhotoViewActivity::class.java.name, opened.component!!.className)
        // The article's address is passed in the url extra.
        assertEquals("https://news.example/firmware-1.0.4", opened.getStringExtra("url"))
    }
}
