package app.jobs

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.GridView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.api.LoginApi
import app.api.OptionApi
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.AssistCheckInfoActivity
import com.solnonia.mytracker.view.AssistFindActivity
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.MapFragment
import com.solnonia.mytracker.view.PolicySearchActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInRunner

/** The assist-find jobs (J21-J25), run from the screens that start them against the stand-in server. */
@RunWith(StandInRunner::class)
class AssistFindJobsTest {

    private val server = StandInRunner.SERVER

    /** Signs the main account in on the stand-in OAuth page and stores what the app's login stores. */
    private fun signIn() {
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        EncryptedPrefDelegate("LOGIN_TOKEN", "").value = DeviceDataStore.loginByPhoneNumberData.loginToken
        EncryptedPrefDelegate("FAMILY_LOGIN", false).value = false
        runBlocking { OptionApi().findAllOptionApi() }
        DeviceDataStore.targetDeviceProductID = "MA2024000101"
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun mapFragment(activity: BottomNavigationActivity): MapFragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.fragments.firstOrNull { it is MapFragment } as MapFragment?
    }

    @Test
    fun j21TheMapMenuOpensThePolicyWhoseNextRecordsItAndOpensTheInfoScreen() {
        signIn()
        EncryptedPrefDelegate("SHOWED_MAP_HINT", false).value = true
        // the extras the app's notification path passes (hyperlinkUrl "null": none)
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java, Intent()
            .putExtra("StartPage", R.id.navigation_map).putExtra("hyperlinkUrl", "null")).setup().get()
        waitFor("the map's menu") {
            mapFragment(main)?.let { it.view?.findViewById<GridView>(R.id.gvOptions)?.adapter?.count == 4 &&
                DeviceDataStore.targetSearchServiceInfo.searchService == "Y" } == true
        }
        val grid = mapFragment(main)!!.requireView().findViewById<GridView>(R.id.gvOptions)
        grid.performItemClick(grid.getChildAt(3) ?: View(main), 3, 3)
        var opened: Intent? = null
        waitFor("AssistFindActivity") { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        assertEquals(AssistFindActivity::class.java.name, opened!!.component!!.className)

        val find = Robolectric.buildActivity(AssistFindActivity::class.java, opened).setup().get()
        assertFalse(find.binding.rootAppBar.isEnabled)
        find.binding.appBar.performClick()
        assertTrue(find.binding.rootAppBar.isEnabled)
        find.binding.titleText.performClick()
        assertEquals(PolicySearchActivity::class.java.name, shadowOf(find).nextStartedActivity.component!!.className)
        find.binding.doneText.performClick()
        val browser = shadowOf(find).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("http://servicecircle.mplusapp.com/a/88ec3b"), browser.data)

        find.binding.rootAppBar.performClick()
        waitFor("the info screen") { find.isFinishing }
        assertEquals(AssistCheckInfoActivity::class.java.name, shadowOf(find).nextStartedActivity.component!!.className)
        val account = server.state().getAsJsonArray("accounts").map { it.asJsonObject }.first { it["phoneNumber"].asString == "0912345678" }
        assertTrue(account.getAsJsonArray("readPolicies").any { it.asString == "search" })
    }
}
