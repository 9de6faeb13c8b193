/*
 * Drives BottomNavigationActivity's map tab under Robolectric against StandInRunner.SERVER and
 * checks what MapFragment shows and what it asks the server for. Each test first calls signIn,
 * which clears DeviceDataStore, logs in through the OAuth page, loads the function items and
 * writes the preferences the screen reads. launch then builds the activity and takes the
 * MapFragment out of the nav host. Network work finishes off the main thread, so until alternates
 * idling the main looper with real sleeps while it polls a condition. The server's requestLog is
 * read both to count calls and to explain timeouts, and closeScreens tears down every launched
 * controller after each test.
 */
package app.jobs

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.api.AssistFindApi
import app.api.DeviceApi
import app.api.LoginApi
import app.api.SettingApi
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.google.android.gms.maps.model.LatLng
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.CheckDeviceBLEActivity
import com.solnonia.mytracker.view.LoginActivity
import com.solnonia.mytracker.view.MapFragment
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandInMap
import standin.StandInRunner
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.TimeZone

/** The watch on the map (J7-J14, J11's notice): BottomNavigationActivity's map tab against the stand-in server. */
@RunWith(StandInRunner::class)
class MapJobsTest {

    /**
     * Read through state() for devices, requestLog and searchCases; tests that change it set it
     * back in finally blocks.
     */
    private val server = StandInRunner.SERVER
    /**
     * A getter, so each use asks Robolectric for the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs in through the stand-in OAuth page as the app's login does, and keeps what it keeps. */
    private fun signIn(phone: String = "0912345678", hintShown: Boolean = true) {
        // Cleared first so data from an earlier sign-in, such as the switched-watch test's second
        // signIn, does not leak into this one.
        DeviceDataStore.clear()
        // The page body carries the login payload inside its pre element; the substring chain
        // skips any attributes on the tag, so "<pre class=x>DATA</pre>" yields "DATA".
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=$phone").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        // Run to completion before any screen is launched; runBlocking keeps signIn synchronous.
        runBlocking { SettingApi().findAllFunctionItemApi() }
        // Written through the delegate under the keys the app reads, so the screen launched next
        // finds a signed-in user with this login's token.
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        // hintShown false makes the map show its first-run hint popup, which the first test relies
        // on.
        var hint: Boolean by EncryptedPrefDelegate("SHOWED_MAP_HINT", false)
        hint = hintShown
        // Forced false on every sign-in rather than left at whatever an earlier test stored.
        EncryptedPrefDelegate("FAMILY_LOGIN", false).value = false
        // Granted up front, so the screens start with notification permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Polls check up to 100 times. Each round advances the main looper by 100 ms of simulated
     * time, then sleeps 100 ms of real time so background calls can post back, which gives about
     * 10 s of real waiting before it fails.
     */
    private fun until(what: String, check: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(100)
        }
        // On timeout the message lists every api the server logged, in order, to show how far the
        // flow got.
        throw AssertionError("timed out waiting for $what; server answered " +
            server.state().getAsJsonArray("requestLog").joinToString(" ") { it.asJsonObject.get("api").asString })
    }

    /**
     * Counts the log entries whose api equals the name, so tests compare a count taken before an
     * action with one taken after it.
     */
    private fun calls(api: String) = server.state().getAsJsonArray("requestLog").count { it.asJsonObject.get("api").asString == api }

    /**
     * Every controller that launch builds, so closeScreens can tear each one down after the test.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /** Closes the screens a test opened and lets their last requests land, so none runs on into later tests. */
    @After
    fun closeScreens() {
        // runCatching lets teardown go on when a controller throws, so one failing screen does not
        // leave the rest running.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        // -1 never equals a log size, so the loop runs at least once; it repeats until a round of
        // idling adds no new request.
        var answered = -1
        while (answered != server.state().getAsJsonArray("requestLog").size()) {
            answered = server.state().getAsJsonArray("requestLog").size()
            // Five rounds of idling plus a 100 ms sleep, about half a second, give in-flight calls
            // time to reach the server before the size is compared again.
            repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        }
    }

    private fun launch(): Pair<BottomNavigationActivity, MapFragment> {
        // setup() takes the activity through create, start and resume to visible, so the map tab
        // is laid out on return.
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().also { started.add(it) }.get()
        // The !! and the cast below fail the test if the nav host's first child fragment is not a
        // MapFragment.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        return activity to host.childFragmentManager.fragments.first() as MapFragment
    }

    /** The app's message dialog (ConfirmDialog) showing now, if any. */
    private fun shownDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_info) != null }

    /**
     * An empty string, not null, when no dialog shows, so until conditions can compare it with a
     * string resource directly.
     */
    private fun dialogText() = shownDialog()?.findViewById<TextView>(R.id.tv_info)?.text?.toString() ?: ""

    /**
     * Assumes a dialog is showing; the !! throws otherwise.
     */
    private fun clickDialog(id: Int) = shownDialog()!!.findViewById<View>(id).performClick()

    /**
     * Formats a time in GMT+08:00 so the expected text matches the screen whatever zone the test
     * machine uses.
     */
    private fun gmt8(pattern: String, time: Long) = SimpleDateFormat(pattern).apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }.format(time)

    /**
     * Returns the first device in the server state whose productId matches; throws
     * NoSuchElementException when none does.
     */
    private fun device(pid: String) = server.state().getAsJsonArray("devices").map { it.asJsonObject }.first { it.get("productId").asString == pid }

    @Test
    fun theTargetWatchIsShownOnTheMapAfterTheFirstRunHint() {
        // hintShown = false makes this first launch show the map hint popup.
        signIn(hintShown = false)
        val before = calls("findDeviceInfo")
        val (_, fragment) = launch()
        until("the hint") { shadowOf(app).latestPopupWindow?.isShowing == true }
        assertEquals(before, calls("findDeviceInfo")) // nothing is fetched before the hint is closed
        // Clicking the popup's content view closes the hint, which lets the device info fetch
        // begin.
        shadowOf(app).latestPopupWindow.contentView.performClick()
        until("device info") { fragment.binding.tvDeviceName.text.isNotEmpty() }

        val seeded = device("MA2024000101")
        assertTrue(calls("findDeviceInfo") > before)
        assertTrue(EncryptedPrefDelegate("SHOWED_MAP_HINT", false).value)
        assertEquals("小明的手錶", fragment.binding.tvDeviceName.text.toString())
        assertEquals("3200", fragment.binding.tvTodaySteps.text.toString())
        // Date and time come from the seeded device's deviceTimestamp, so the check holds for
        // whatever value the server seeded.
        assertEquals(gmt8("MM/dd", seeded.get("deviceTimestamp").asLong), fragment.binding.tvLastDate.text.toString())
        assertEquals(gmt8("HH:mm", seeded.get("deviceTimestamp").asLong), fragment.binding.tvLastTime.text.toString())
        assertEquals("normal", fragment.binding.tvTrackingMode.text.toString())
        assertEquals(0xFF2196F3.toInt(), fragment.binding.tvTrackingMode.currentTextColor)
        assertEquals(R.drawable.ic_icon_battery_02, shadowOf(fragment.binding.ivBattery.drawable).createdFromResId)
        // The map the fragment created most recently.
        val map = StandInMap.last()
        assertEquals(LatLng(25.0330, 121.5654), map.target())
        assertEquals(16f, map.zoom())
        // The watch's marker is told apart from other markers by its zIndex of 4.
        assertTrue(map.markers().any { it.position() == LatLng(25.0330, 121.5654) && it.zIndex() == 4f })
        assertNotNull(fragment.timer) // the 60 s refresh

        // The hint collapsed the option grid; the card under the map and the watch's marker toggle it.
        assertEquals(View.GONE, fragment.binding.llGridViewOptions.visibility)
        fragment.binding.clOptions.performClick()
        assertEquals(View.VISIBLE, fragment.binding.llGridViewOptions.visibility)
        fragment.binding.clOptions.performClick()
        assertEquals(View.GONE, fragment.binding.llGridViewOptions.visibility)
        // The watch's marker is picked by zIndex 4 again; clicking it opens the grid.
        map.clickMarker(map.markers().first { it.zIndex() == 4f })
        assertEquals(View.VISIBLE, fragment.binding.llGridViewOptions.visibility)
    }

    @Test
    fun anAccountWhoseServiceHasExpiredIsToldToPayAndLoggedOut() {
        // The test expects the account for this number to get the expired-service dialog.
        signIn("0944000333")
        val (activity, _) = launch()
        until("the pay-right-now dialog") { dialogText() == app.getString(R.string.dialog_expired_pay_right_now_context) }
        // Counted after the dialog appears, so only a logout caused by the click raises the count.
        val logouts = calls("logout")
        clickDialog(R.id.btnDialogDone)
        until("logout") { calls("logout") > logouts }
        // nextStartedActivity removes the intent it returns, so each poll looks at the next
        // activity started.
        until("the login screen") { shadowOf(activity).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
    }

    @Test
    fun anOffLineWatchWithoutAPositionSaysSo() {
        signIn("0944000555")
        val (_, fragment) = launch()
        until("the no-position message") { dialogText() == app.getString(R.string.err_msg_no_latlng) }
        assertEquals("新手錶", fragment.binding.tvDeviceName.text.toString())
        assertEquals(R.drawable.ic_icon_battery_05, shadowOf(fragment.binding.ivBattery.drawable).createdFromResId)
        // Reads back as 0.0, the delegate's default here, so no usable position was kept for this
        // watch.
        assertEquals("0.0", EncryptedPrefDelegate("WEARER_LATITUDE_MA2024000105", "0.0").value)
    }

    @Test
    fun aLockedWatchIsShownLocked() {
        signIn()
        // Locks the second watch before launch; the finally block unlocks it and clears
        // AppSetup.lockOffTime so later tests see it unlocked.
        runBlocking { DeviceApi().executeDeviceProcessApi("MA2024000102", "setLockMode", "Y", "0912345678") }
        try {
            // Makes the launched screen target this watch instead of the account's first one.
            EncryptedPrefDelegate("TARGET_DEVICE_PRODUCT_ID", "").value = "MA2024000102"
            val (_, fragment) = launch()
            until("the locked watch") { fragment.binding.tvDeviceName.text.toString() == "爺爺的手錶" }
            assertEquals(View.VISIBLE, fragment.binding.tvLocked.visibility)
            assertTrue(StandInMap.last().markers().any { it.zIndex() == 4f && it.position() == LatLng(25.0478, 121.5170) })
        } finally {
            runBlocking { DeviceApi().executeDeviceProcessApi("MA2024000102", "setLockMode", "N", "") }
            AppSetup.lockOffTime = null
        }
    }

    @Test
    fun switchingTheWatchShowsItAndKeepsItAcrossStarts() {
        signIn()
        val (_, fragment) = launch()
        // One avatar per watch on this account.
        until("two avatars") { fragment.binding.llWearer.childCount == 2 }
        assertEquals(View.VISIBLE, fragment.binding.multiDeviceLayout.visibility)
        fragment.binding.multiDeviceButton.performClick()
        // Avatars are found by their tag, the product id, not by position.
        val other = (0 until 2).map { fragment.binding.llWearer.getChildAt(it) }.first { it.tag == "MA2024000102" }
        other.performClick()
        until("the other watch") { fragment.binding.tvDeviceName.text.toString() == "爺爺的手錶" }
        assertEquals(LatLng(25.0478, 121.5170), StandInMap.last().target())
        assertEquals("MA2024000102", EncryptedPrefDelegate("TARGET_DEVICE_PRODUCT_ID", "").value)

        signIn() // the next start: a new process keeps only the stored preferences
        // Set to the value asserted above, so the second launch starts from the stored choice
        // alone.
        EncryptedPrefDelegate("TARGET_DEVICE_PRODUCT_ID", "").value = "MA2024000102"
        val (_, again) = launch()
        until("the kept watch") { again.binding.tvDeviceName.text.toString() == "爺爺的手錶" }
        assertEquals(LatLng(25.0478, 121.5170), StandInMap.last().target())
    }

    @Test
    fun locateNowAsksTheWatchAndShowsItsFreshReport() {
        signIn()
        val (_, fragment) = launch()
        until("device info") { fragment.binding.tvDeviceName.text.isNotEmpty() }
        // The process log's length before the click; any growth after it is the request the click
        // sent.
        val logged = device("MA2024000101").getAsJsonArray("processLog").size()
        // Clicks grid position 0 through the view its adapter builds, the option the test expects
        // to send reportLocation.
        fragment.binding.gvOptions.performItemClick(fragment.binding.gvOptions.adapter.getView(0, null, fragment.binding.gvOptions), 0, 0)
        until("the report") { device("MA2024000101").getAsJsonArray("processLog").size() > logged }
        // Read after the report, so the expected time is the device's new deviceTimestamp.
        val reported = device("MA2024000101").get("deviceTimestamp").asLong
        assertEquals("reportLocation", device("MA2024000101").getAsJsonArray("processLog").last().asJsonObject.get("processType").asString)
        // Polled, because the screen changes only after it fetches the new report.
        until("the fresh time") { fragment.binding.tvLastTime.text.toString() == gmt8("HH:mm", reported) }
    }

    @Test
    fun myPhonesPositionIsMarkedOnceLocationIsAllowed() {
        signIn()
        val (activity, fragment) = launch()
        until("device info") { fragment.binding.tvDeviceName.text.isNotEmpty() }
        val lm = app.getSystemService(LocationManager::class.java)
        // Location is turned on and a position simulated before the click, so a location read
        // after permission is granted finds this point.
        shadowOf(lm).setLocationEnabled(true)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.0500; longitude = 121.5300; accuracy = 5f; time = System.currentTimeMillis() }
        shadowOf(lm).simulateLocation(here)
        fragment.binding.ivGoLocation.performClick()
        // The app asks with its own dialog before the system permission request.
        assertEquals(app.getString(R.string.text_open_permission_location), dialogText())
        clickDialog(R.id.btnDialogDone)
        // The system's permission dialog: the user allows, and the answer comes back through the activity.
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // The permissions are granted in the shadow first and the result is then delivered by
        // hand, because Robolectric shows no system dialog to answer.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, arrayOf<String?>(*asked.requestedPermissions),
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        until("the phone marker") { StandInMap.last().markers().any { it.position() == LatLng(25.0500, 121.5300) } }
        // The camera moves to the phone's position as well.
        assertEquals(LatLng(25.0500, 121.5300), StandInMap.last().target())
    }

    @Test
    fun streetViewOpensAtTheWatchAndHelpShowsTheMapTips() {
        signIn()
        val (activity, fragment) = launch()
        until("device info") { fragment.binding.tvDeviceName.text.isNotEmpty() }
        fragment.binding.ivGoMapStreet.performClick()
        assertEquals(app.getString(R.string.alert_go_map_street), dialogText())
        clickDialog(R.id.btnDialogDone)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The coordinates are the watch's position as Double.toString prints them, so 25.0330
        // appears as 25.033.
        assertEquals("google.streetview:cbll=25.033,121.5654", intent.dataString)
        assertEquals("com.google.android.apps.maps", intent.`package`)

        fragment.binding.ivTip.performClick()
        // The help dialog has no tv_info, so it is read as the latest dialog of any kind.
        val help = ShadowDialog.getLatestDialog()
        assertTrue(help.isShowing)
        assertTrue(allTexts(help.window!!.decorView).contains(app.getString(R.string.help_map)))
        // Opening help leaves the activity running.
        assertFalse(activity.isFinishing)
    }

    /**
     * Collects the text of every TextView under v, depth first; other leaf views add nothing.
     */
    private fun allTexts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aReportedCaseIsAlertedOnceADayAndIdentified() {
        // reportFound returns the case number, which the alert dialog shows as its text.
        val case = server.reportFound("MA2024000101")
        signIn()
        // A blank last-alert date, so a date stored earlier does not hold back today's alert.
        EncryptedPrefDelegate("KEY_ASSIST_ALERT_TIMEMA2024000101", "").value = ""
        val (_, fragment) = launch()
        until("the case alert") { dialogText() == case }
        clickDialog(R.id.btnDialogDone)
        // Clicking Done is expected to mark the case identified on the server.
        until("the case identified") { server.state().getAsJsonArray("searchCases").map { it.asJsonObject }
            .first { it.get("caseNumber").asString == case }.get("identified").asBoolean }
        until("the thanks") { dialogText() == app.getString(R.string.assist_alert) }
        // The stored date is today in GMT+08:00, in yyyy/MM/dd form; it is what keeps a second
        // alert from showing today.
        assertEquals(gmt8("yyyy/MM/dd", System.currentTimeMillis()), EncryptedPrefDelegate("KEY_ASSIST_ALERT_TIMEMA2024000101", "").value)

        val second = server.reportFound("MA2024000101")
        // Starts another device info refresh by hand instead of waiting for the 60 s timer.
        fragment.callDeviceInfoApi()
        val asked = calls("getSearchServiceInfo")
        until("the service info again") { calls("getSearchServiceInfo") > asked }
        // Extra idle rounds let any alert the new service info would raise get posted before the
        // check.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertFalse(dialogText() == second) // already alerted today
        // Identifies the second case directly, so it is not left open for later tests.
        runBlocking { AssistFindApi().identifySearchCaseApi(second) }
    }

    /** Two reported cases: after the first is viewed, the next alert shows the case its button identifies. */
    @Test
    fun eachCaseAlertShowsTheCaseItsButtonActsOn() {
        // One case per watch; finally identifies whichever ones the test did not.
        val cases = listOf(server.reportFound("MA2024000101"), server.reportFound("MA2024000102"))
        fun identified(case: String) = server.state().getAsJsonArray("searchCases").map { it.asJsonObject }
            .first { it.get("caseNumber").asString == case }.get("identified").asBoolean
        try {
            signIn()
            // Both watches' last-alert dates are cleared, so neither alert is held back for today.
            EncryptedPrefDelegate("KEY_ASSIST_ALERT_TIMEMA2024000101", "").value = ""
            EncryptedPrefDelegate("KEY_ASSIST_ALERT_TIMEMA2024000102", "").value = ""
            launch()
            // each alert found by its case, whatever loader the map's refreshes show over it
            fun alert(case: String) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tv_info)?.text?.toString() == case }
            for (case in cases) {
                // Cases are handled in list order, and each alert is found by its text, so a
                // loader dialog shown over it does not hide it.
                until("the alert for $case") { alert(case) != null }
                alert(case)!!.findViewById<View>(R.id.btnDialogDone).performClick()
                until("$case identified") { identified(case) }
            }
        } finally {
            runBlocking { cases.filterNot { identified(it) }.forEach { AssistFindApi().identifySearchCaseApi(it) } }
        }
    }

    @Test
    fun anUpgradeNoticeLeadsToTheFirmwareScreens() {
        // The first watch reports an upgrade notice; finally sets its type back to empty.
        server.setUpgradeType("MA2024000101", "notice")
        try {
            signIn()
            // Both ids are blanked so no value kept from an earlier test affects whether the
            // notice shows.
            EncryptedPrefDelegate("SHOWED_PRODUCT_ID", "").value = ""
            EncryptedPrefDelegate("UPDATE_SUCCESS_PRODUCT_ID", "").value = ""
            val (activity, _) = launch()
            until("the upgrade notice") { dialogText() == app.getString(R.string.map_upgrade_hint) }
            clickDialog(R.id.btnDialogDone)
            until("the firmware screen") { shadowOf(activity).nextStartedActivity?.component?.className == CheckDeviceBLEActivity::class.java.name }
            // findBLEProfile must have been asked at least once by the time the firmware screen
            // starts.
            assertTrue(calls("findBLEProfile") > 0)
        } finally {
            server.setUpgradeType("MA2024000101", "")
        }
    }
}
