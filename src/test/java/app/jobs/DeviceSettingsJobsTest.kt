/*
 * Exercises the watch settings screens against StandInRunner.SERVER. Each test signs in and opens
 * either the device list or SetDeviceWearerActivity for the first watch. It then clicks through an
 * option screen and its dialogs, and compares the watch record the server now holds with the label
 * the settings screen shows after a pause and resume. Screen changes are followed by taking the
 * intent Robolectric recorded and building the target activity from it. Dialog and network results
 * arrive asynchronously, so dialogSaying and waitFor poll while idling the main looper.
 */
package app.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.DeviceApi
import app.api.LoginApi
import app.api.OptionApi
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.solnonia.mytracker.view.SetDeviceLockModeActivity
import com.solnonia.mytracker.view.SetDeviceTimeFormatActivity
import com.solnonia.mytracker.view.SetDeviceTrackingModeActivity
import com.solnonia.mytracker.AppSetup
import org.robolectric.Shadows.shadowOf
import standin.StandInRunner

/** Watch and wearer settings: choosing the watch, then its settings, against the stand-in server. */
@RunWith(StandInRunner::class)
class DeviceSettingsJobsTest {

    private val server = StandInRunner.SERVER

    /** Signs the main account in as LoginApiTest does and loads its watches as the map does. */
    private fun signIn() = runBlocking {
        // runBlocking wraps the whole sign-in, so the login and both loads finish before any test
        // touches a screen.
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        // Writing the delegated local stores the token through EncryptedPrefDelegate under
        // LOGIN_TOKEN.
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        OptionApi().findAllOptionApi()
        DeviceApi().findDeviceInfoApi()
    }

    /** The first watch's settings screen, as a device-list row opens it, and that watch's id. */
    private fun deviceTab(): Pair<ActivityController<SetDeviceWearerActivity>, String> {
        // device_choose_i 0 selects the first watch, the same extra a device-list row passes with
        // its own index. getProductId is then called on the class, not on the built instance, to
        // report that watch's id.
        val screen = Robolectric.buildActivity(SetDeviceWearerActivity::class.java,
            Intent().putExtra("device_choose_i", 0)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return screen to SetDeviceWearerActivity.getProductId()
    }

    /** The watch as the stand-in server now holds it. */
    private fun watch(productId: String) = server.state().getAsJsonArray("devices").map { it.asJsonObject }
        .first { it.get("productId").asString == productId }

    /** Opens the screen the click started, as Android would. */
    private inline fun <reified T : Activity> opened(from: Activity): ActivityController<T> {
        // The intent is consumed from the queue, and the check fails if the click started anything
        // other than T. The looper is idled after setup so the new screen's posted work has run.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The dialog on screen once its text is [text]. */
    private fun dialogSaying(text: String): Dialog {
        // The captured dialog is reassigned on every poll, so the one returned is the one that
        // matched.
        var dialog: Dialog? = null
        waitFor("a dialog saying $text") {
            dialog = ShadowDialog.getLatestDialog()
            // Matches only a showing dialog whose tv_info text equals text exactly. A loader or an
            // earlier dialog fails the check, and polling continues.
            dialog?.isShowing == true && dialog!!.findViewById<TextView>(R.id.tv_info)?.text?.toString() == text
        }
        return dialog!!
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The settings tab (SetFragment) as the main screen's bottom navigation shows it. */
    private fun settingsTab(): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its views exist when the idle below runs.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SetFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /**
     * Polls check up to 100 times at 100 ms (about 10 s), idling the main looper each round, and
     * fails with what in the message.
     */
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
        // Both itemCount and childCount must be 2. The adapter can hold the rows before the
        // RecyclerView has laid them out as children, and the next line reads children.
        waitFor("two rows") { rv.adapter?.itemCount == 2 && rv.childCount == 2 }
        val names = (0 until 2).map { rv.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvDeviceName).text.toString() }
        // Compared as sets because the test does not fix the row order; the expected names are
        // read from the server for the two known watches.
        assertEquals(setOf("MA2024000101", "MA2024000102").map { watch(it).get("deviceName").asString }.toSet(), names.toSet())
        rv.getChildAt(1).performClick()
        val settings = shadowOf(list).nextStartedActivity
        assertEquals(SetDeviceWearerActivity::class.java.name, settings.component!!.className)
        // The clicked second row passes its position, 1, as device_choose_i.
        assertEquals(1, settings.getIntExtra("device_choose_i", -1))

        // Pulling the list down loads the watches again and clears the spinner.
        val swipe = list.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutDevice)
        // Clearing the adapter means the wait below passes only once the refresh has loaded the
        // list again and set a new adapter.
        rv.adapter = null
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("the list again") { rv.adapter?.itemCount == 2 && !swipe.isRefreshing }
    }

    /** Time format: the device tab's row, the other radio, done; the watch and the tab show it. */
    @Test
    fun j35TheTimeFormatChosenIsSentToTheWatchAndShownOnTheDeviceTab() {
        signIn()
        val (tab, pid) = deviceTab()
        val before = watch(pid).get("timeFormat").asString
        tab.get().findViewById<View>(R.id.llDeviceTimeFormat).performClick()
        val screen = opened<SetDeviceTimeFormatActivity>(tab.get()).get()
        // Chooses the format the watch does not have: rb2 when it is 12 and rb1 otherwise, so a
        // change happens whatever earlier tests left. For example, 24 before clicks rb1, and after
        // must be 12.
        screen.findViewById<View>(if (before == "12") R.id.rb2 else R.id.rb1).performClick()
        screen.findViewById<View>(R.id.btnDone).performClick()

        // Waits for the success dialog and closes it with its done button; the server record is
        // checked afterwards.
        dialogSaying(string(R.string.dialog_power_success)).findViewById<View>(R.id.btnDialogDone).performClick()
        val after = if (before == "12") "24" else "12"
        assertEquals(after, watch(pid).get("timeFormat").asString)
        assertTrue(screen.isFinishing)
        // The settings screen is paused and resumed before its label is read, so the check covers
        // what it shows on resume.
        tab.pause().resume()
        assertEquals(string(if (after == "12") R.string.device_time_format_12 else R.string.device_time_format_24),
            tab.get().findViewById<TextView>(R.id.tvDeviceTimeFormat).text.toString())
    }

    /** Tracking frequency: another mode, its confirmation, then the watch and the tab show it. */
    @Test
    fun j37TheTrackingModeChosenIsConfirmedSentAndShown() {
        signIn()
        val (tab, pid) = deviceTab()
        tab.get().findViewById<View>(R.id.llDeviceGps).performClick()
        val screen = opened<SetDeviceTrackingModeActivity>(tab.get()).get()
        // Picks the mode the watch is not in: rb3 when it is powerSaving, else rb1. expected
        // follows from the target, so a watch in realtime gets rb1 and must end as powerSaving.
        val target = if (watch(pid).get("trackingMode").asString == "powerSaving") R.id.rb3 else R.id.rb1
        screen.findViewById<View>(target).performClick()
        screen.findViewById<View>(R.id.btnDone).performClick()
        val expected = if (target == R.id.rb1) "powerSaving" else "realtime"
        // Each mode first asks for confirmation with its own text, dialog_power_saving for rb1 and
        // dialog_power_urgent for rb3. The success dialog follows only after that confirmation.
        dialogSaying(string(if (target == R.id.rb1) R.string.dialog_power_saving else R.string.dialog_power_urgent))
            .findViewById<View>(R.id.btnDialogDone).performClick()

        dialogSaying(string(R.string.dialog_power_success)).findViewById<View>(R.id.btnDialogDone).performClick()
        assertEquals(expected, watch(pid).get("trackingMode").asString)
        assertTrue(screen.isFinishing)
        tab.pause().resume()
        // The settings screen shows one label for powerSaving and another for every other mode.
        assertEquals(if (expected == "powerSaving") "省電模式" else "即時模式", tab.get().findViewById<TextView>(R.id.tvDeviceGps).text.toString())
    }

    /** Find the watch: the button, its confirmation; the watch is asked to ring and the loader closes. */
    @Test
    fun j38FindingTheWatchAsksTheServerToRingIt() {
        signIn()
        val (tab, pid) = deviceTab()
        // findingCount may be absent before the first ring request, so it counts as 0.
        val rings = watch(pid).get("findingCount")?.asInt ?: 0
        tab.get().findViewById<View>(R.id.btnSearchDeviceWearer).performClick()
        dialogSaying(string(R.string.search_device_wearer_alert)).findViewById<View>(R.id.btnDialogDone).performClick()
        val started = System.currentTimeMillis()
        // Passes only when exactly one more ring request has reached the server.
        waitFor("the ring request") { (watch(pid).get("findingCount")?.asInt ?: 0) == rings + 1 }
        // The loader is the last dialog shown; it closes with the answer, not on its 10 s timer.
        val loader = ShadowDialog.getLatestDialog()
        waitFor("the loader to close") { !loader.isShowing }
        // started is taken after the confirmation click, so under 8000 ms the loader closed well
        // before its timer would have.
        assertTrue(System.currentTimeMillis() - started < 8000)
    }

    /** Lock mode: locking sends the account's phone number with it; unlocking starts the map's wait. */
    @Test
    fun j36LockingAndUnlockingTheWatch() {
        signIn()
        val (tab, pid) = deviceTab()
        tab.get().findViewById<View>(R.id.llLockMode).performClick()
        var screen = opened<SetDeviceLockModeActivity>(tab.get()).get()
        // rb1 is the lock choice, and its confirmation text is device_lock_mode_lock.
        screen.findViewById<View>(R.id.rb1).performClick()
        screen.findViewById<View>(R.id.btnDone).performClick()
        dialogSaying(string(R.string.device_lock_mode_lock)).findViewById<View>(R.id.btnDialogDone).performClick()
        dialogSaying(string(R.string.dialog_power_success)).findViewById<View>(R.id.btnDialogDone).performClick()
        assertEquals("Y", watch(pid).get("lockMode").asString)
        // The lock request carries the phone number used in signIn.
        assertEquals("0912345678", watch(pid).get("lockPhoneNumber").asString)
        tab.pause().resume()
        // After locking, the lock row on the settings screen shows the device_lock_mode_open text.
        assertEquals(string(R.string.device_lock_mode_open), tab.get().findViewById<TextView>(R.id.tvLockMode).text.toString())

        tab.get().findViewById<View>(R.id.llLockMode).performClick()
        screen = opened<SetDeviceLockModeActivity>(tab.get()).get()
        screen.findViewById<View>(R.id.rb2).performClick()
        screen.findViewById<View>(R.id.btnDone).performClick()
        dialogSaying(string(R.string.device_lock_mode_unlock)).findViewById<View>(R.id.btnDialogDone).performClick()
        dialogSaying(string(R.string.dialog_power_success)).findViewById<View>(R.id.btnDialogDone).performClick()
        assertEquals("N", watch(pid).get("lockMode").asString)
        // Unlocking leaves MapFragment's lock state at wait, read through its class-level
        // accessor.
        assertEquals("wait", com.solnonia.mytracker.view.MapFragment.getLockState())
        // Clears AppSetup.lockOffTime so that a value held on this class-level property does not
        // carry into later tests in the same process.
        AppSetup.lockOffTime = null
    }
}
