/*
 * Checks that lines collected by Logger are uploaded only when the last started activity stops,
 * not when any one screen stops. The test signs in, sets the target product, resets
 * AppLifecycleTracker's count, starts two main screens and logs one line. It then stops the
 * screens one at a time and watches the server's actionLogs. The upload runs asynchronously, so
 * the test idles the main looper and polls.
 */
package app.jobs

import android.content.Intent
import android.os.Looper
import app.api.LoginApi
import app.config.DeviceDataStore
import app.logging.Logger
import app.network.NetworkHelper
import app.util.AppLifecycleTracker
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.BottomNavigationActivity
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRunner

/** The action log the app collects is uploaded when the app goes to the background. */
@RunWith(StandInRunner::class)
class ActionLogJobsTest {

    /**
     * A server state without an actionLogs array counts as an empty list.
     */
    private fun actionLogs() = StandInRunner.SERVER.state().getAsJsonArray("actionLogs")?.map { it.asJsonObject } ?: emptyList()

    @Test
    fun theCollectedLinesReachTheServerOnlyWhenTheAppLeavesTheForeground() {
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(StandInRunner.SERVER.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        DeviceDataStore.targetDeviceProductID = "MA2024000101"
        // activities other tests left started in this JVM do not belong to this app run
        AppLifecycleTracker::class.java.getDeclaredField("startedCount").apply { isAccessible = true }.setInt(null, 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), BottomNavigationActivity::class.java).putExtra("StartPage", R.id.navigation_set)
        // Two screens are started so that stopping one still leaves one in the foreground.
        val first = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup()
        val second = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup()
        Logger.log("手機未開啟藍牙")
        // Counted after the log line but before any stop, so only uploads caused by the stops are
        // compared.
        val before = actionLogs().size

        // one screen stops while another is still in front: nothing is sent
        first.pause().stop()
        // Idling and the half-second sleep give any wrongly triggered upload time to arrive before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
        assertEquals(before, actionLogs().size)

        // the last one stops: the app is in the background and the log goes up
        second.pause().stop()
        // Polls up to 100 times, 100 ms apart, for about 10 seconds, idling the main looper each
        // round so posted work can run.
        var sent = actionLogs().drop(before)
        for (i in 0 until 100) {
            if (sent.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            sent = actionLogs().drop(before)
        }
        // single() fails unless exactly one new entry arrived; its result holds the logged line
        // ending in a newline.
        assertTrue(sent.single()["result"].asString.contains("手機未開啟藍牙\n"))
        assertEquals("productId=\"MA2024000101\"", sent.single()["args"].asString)
        // The upload also empties Logger.logList, so lines are not sent twice.
        assertTrue(Logger.logList.isEmpty())
    }
}
