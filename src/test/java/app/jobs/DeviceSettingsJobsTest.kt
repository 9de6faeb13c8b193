package app.jobs

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.DeviceApi
import app.api.LoginApi
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import androidx.fragment.app.FragmentActivity
import com.solnonia.mytracker.view.SetFragment
import com.solnonia.mytracker.view.DeviceListActivity
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInRunner

/** Watch and wearer settings: choosing the watch, then its settings, against the stand-in server. */
@RunWith(StandInRunner::class)
class DeviceSettingsJobsTest {

    private val server = StandInRunner.SERVER

    /** Signs the main account in as LoginApiTest does and loads its watches as the map does. */
    private fun signIn() = runBlocking {
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        DeviceApi().findDeviceInfoApi()
    }

    /** The settings tab (SetFragment) as the main screen's bottom navigation shows it. */
    private fun settingsTab(): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SetFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The settings tab's wearer row opens the device list; its rows open that watch's settings. */
    @Test
    fun j32TheWearerRowListsTheWatchesAndARowOpensItsSettings() {
        signIn()
        val main = settingsTab()
        main.findViewById<View>(R.id.llSetDeviceWearer).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(DeviceListActivity::class.java.name, opened.component!!.className)

        val list = Robolectric.buildActivity(DeviceListActivity::class.java, opened).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rvDevice)
        waitFor("two rows") { rv.adapter?.itemCount == 2 && rv.childCount == 2 }
        val names = (0 until 2).map { rv.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvDeviceName).text.toString() }
        assertEquals(setOf("小明的手錶", "爺爺的手錶"), names.toSet())
        rv.getChildAt(1).performClick()
        val settings = shadowOf(list).nextStartedActivity
        assertEquals(SetDeviceWearerActivity::class.java.name, settings.component!!.className)
        assertEquals(1, settings.getIntExtra("device_choose_i", -1))

        // Pulling the list down loads the watches again and clears the spinner.
        val swipe = list.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevice)
        rv.adapter = null
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("the list again") { rv.adapter?.itemCount == 2 && !swipe.isRefreshing }
    }
}
