/*
 * Runs the notification features end to end under Robolectric against the server held in
 * StandInRunner.SERVER. Each test first calls signIn, then drives real activities, fragments and
 * the messaging service, and compares what the screens show with the server's state JSON. Network
 * answers arrive off the main thread, so every wait goes through until, which pumps the main
 * looper between checks. The settings tests reach a watch's screen through openSettings, which
 * walks the history tab, its manage button and the device list. The push tests hand a
 * RemoteMessage to MyFirebaseMessagingService through deliver and follow the posted notification's
 * PendingIntent through tap.
 */
package app.jobs

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.LoginApi
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.NotificationsFragment
import com.solnonia.mytracker.view.DeviceListActivity
import com.solnonia.mytracker.view.NotificationSettingActivity
import androidx.appcompat.widget.SwitchCompat
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import app.api.PushNotificationApi
import app.api.OptionApi
import com.google.firebase.messaging.RemoteMessage
import com.solnonia.mytracker.model.fcm.MyFirebaseMessagingService
import com.solnonia.mytracker.utilities.NotificationUtils
import com.solnonia.mytracker.view.NotificationActivity
import com.solnonia.mytracker.view.SerialNumberActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowAlertDialog
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInRunner

/** Notifications (J39-J42): the history tab, a watch's notification settings, push messages. */
@RunWith(StandInRunner::class)
class NotificationJobsTest {

    private val server = StandInRunner.SERVER

    /**
     * Logs in with the same steps the app's OAuth path takes, then writes the login token and two
     * prefs before any screen is built, because screens read them when they are created.
     * Process-wide state such as DeviceDataStore and the encrypted prefs is set here, so every
     * test must call this first.
     */
    private fun signIn() {
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        // Skipping past "<pre" and then past ">" also skips the tag's attributes. For example,
        // "<pre class=x>{...}</pre>" yields "{...}", the JSON the login call parses.
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        // Each assignment to a local delegated property writes through EncryptedPrefDelegate to
        // storage; the local variable itself is never read again.
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        var hint: Boolean by EncryptedPrefDelegate("SHOWED_MAP_HINT", false)
        hint = true
        var family: Boolean by EncryptedPrefDelegate("FAMILY_LOGIN", false)
        family = false
        runBlocking { OptionApi().findAllOptionApi() }   // the option lists the app's start loads
    }

    /**
     * Polls up to 100 times, sleeping 100 ms after each miss, so the limit is about 10 seconds.
     * The looper is idled before each check so that results posted to the main thread are applied
     * first. On timeout it throws an AssertionError that names what was awaited.
     */
    private fun until(what: String, check: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The screen the last click opened (earlier starts, already followed, are passed over). */
    private fun started(type: Class<*>): Intent {
        // nextStartedActivity removes intents from Robolectric's queue. The loop discards starts
        // of other types until the first intent of the requested class. If none is queued, the
        // loop ends on null and assertNotNull fails.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent = app.nextStartedActivity
        while (intent != null && intent.component?.className != type.name) intent = app.nextStartedActivity
        assertNotNull("${type.simpleName} started", intent)
        return intent
    }

    private fun openTab(tab: Int): Any {
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        activity.binding.navView.findViewById<View>(tab).performClick()
        // The nav host swaps its child fragments on tab changes, so the tab on screen is the last
        // child.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // Returns Any so that each caller casts to the fragment type it expects.
        until("tab $tab") { host.childFragmentManager.fragments.lastOrNull() is NotificationsFragment }
        return host.childFragmentManager.fragments.last()
    }

    @Test
    fun theHistoryTabListsTheServersPushMessagesNewestFirst() {
        signIn()
        val fragment = openTab(R.id.navigation_notifications) as NotificationsFragment
        val list = fragment.binding.recyclerView
        // Waits for both the adapter's count and laid-out child views, because getChildAt(0) is
        // read below and is null until layout has run.
        until("rows") { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        // The expected rows are the server's pushes for the signed-in member's product IDs, sorted
        // by sendTimestamp with the largest first. Both the row count and the first row's text are
        // checked against this list.
        val sent = server.state().getAsJsonArray("pushNotifications").map { it.asJsonObject }
            .filter { it["productId"].asString in DeviceDataStore.loginByPhoneNumberData.productIdList }
            .sortedByDescending { it["sendTimestamp"].asLong }
        assertEquals(sent.size, list.adapter!!.itemCount)
        assertEquals(sent[0]["message"].asString, list.getChildAt(0).findViewById<TextView>(R.id.tvMessage).text.toString())
        // createdFromResId on the shadow drawable tells which drawable resource the row's icon was
        // built from.
        assertEquals(R.drawable.ic_icon_inform_fences,   // the newest is a fence exit
            shadowOf(list.getChildAt(0).findViewById<ImageView>(R.id.image).drawable).createdFromResId)
        assertEquals(View.GONE, fragment.binding.contentLayout.visibility)
    }

    /** The "manage" button of the history tab, then the watch's row in the device list. */
    private fun openSettings(productId: String): NotificationSettingActivity {
        val fragment = openTab(R.id.navigation_notifications) as NotificationsFragment
        // The device list must be loaded before the manage button is used, because the device-list
        // rows are later counted and indexed against deviceInfoList.
        until("devices") { DeviceDataStore.allDeviceInfoData.deviceInfoList.isNotEmpty() }
        fragment.binding.actionBar.doneText.performClick()
        val devices = Robolectric.buildActivity(DeviceListActivity::class.java, started(DeviceListActivity::class.java)).setup().get()
        val rows = devices.binding.firstView
        // Once every device has a row, the row index equals the device's index in deviceInfoList.
        // An unknown productId gives index -1, getChildAt returns null, and performClick throws.
        until("device rows") { rows.childCount == DeviceDataStore.allDeviceInfoData.deviceInfoList.size }
        rows.getChildAt(DeviceDataStore.allDeviceInfoData.deviceInfoList.indexOfFirst { it.productId == productId }).performClick()
        val intent = started(NotificationSettingActivity::class.java)
        assertEquals(productId, intent.getStringExtra("device_product_id"))
        val screen = Robolectric.buildActivity(NotificationSettingActivity::class.java, intent).setup().get()
        // The screen shows one switch row per entry in the device's notificationStates on the
        // server.
        until("setting rows") { screen.binding.grayLine.childCount == states(productId).size }
        return screen
    }

    /**
     * Reads the server state again on each call, so polling loops see fresh values. It throws
     * NoSuchElementException if no device has this productId.
     */
    private fun states(productId: String): List<JsonObject> = server.state().getAsJsonArray("devices").map { it.asJsonObject }
        .first { it["productId"].asString == productId }.getAsJsonArray("notificationStates").map { it.asJsonObject }

    /**
     * Each switch carries its functionCode as its view tag, which is how a row is found by code.
     */
    private fun switchOf(screen: NotificationSettingActivity, code: String): SwitchCompat =
        screen.binding.grayLine.findViewWithTag(code)

    @Test
    fun aWatchsSwitchesShowTheServersStatesAndAChangeIsSaved() {
        signIn()
        val screen = openSettings("MA2024000102")
        for (state in states("MA2024000102")) {
            // The assertion message is the functionCode, so a mismatched row is named when it
            // fails. A switch must be checked exactly when the server's state is "on".
            assertEquals(state["functionCode"].asString, state["functionState"].asString == "on", switchOf(screen, state["functionCode"].asString).isChecked)
        }
        val wasOn = switchOf(screen, "lowPowerNotice").isChecked
        switchOf(screen, "lowPowerNotice").performClick()
        val expected = if (wasOn) "off" else "on"
        // Waits for the server to record the toggled value, then for DeviceDataStore's cached list
        // to match. Both copies must change.
        until("saved") { states("MA2024000102").first { it["functionCode"].asString == "lowPowerNotice" }["functionState"].asString == expected }
        until("cache") { DeviceDataStore.functionStateInfoListData.value.first { it.functionCode == "lowPowerNotice" }.functionState == expected }
    }

    @Test
    fun theNotMovedTimeCanBePickedOnlyWhileItsSwitchIsOn() {
        signIn()
        val screen = openSettings("MA2024000102")
        // These local functions look the row up again on every call, so they reflect the state
        // after each click. time() finds the time label inside the switch's parent row.
        fun notMoved() = states("MA2024000102").first { it["functionCode"].asString == "notMovedNotice" }
        fun time() = (switchOf(screen, "notMovedNotice").parent as View).findViewById<TextView>(R.id.tv_notification_time)
        // Forces the switch off first, so the test starts from a known state whatever the server
        // held.
        if (switchOf(screen, "notMovedNotice").isChecked) switchOf(screen, "notMovedNotice").performClick()
        until("off") { notMoved()["functionState"].asString == "off" && !switchOf(screen, "notMovedNotice").isChecked }
        // While the switch is off, the time label has no click listener, so no picker can be
        // opened.
        assertFalse(time().hasOnClickListeners())

        switchOf(screen, "notMovedNotice").performClick()
        until("on") { notMoved()["functionState"].asString == "on" && time().hasOnClickListeners() }
        time().performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // Finds the index of the dialog item whose label is "6小時"; first() throws if the list has
        // no such item.
        val six = (0 until picker.listView.adapter.count).first { picker.listView.adapter.getItem(it).toString() == "6小時" }
        shadowOf(picker).clickOnItem(six)
        // The chosen item is saved on the server as functionValue "6", and the label then shows
        // the same text.
        until("6 hours saved") { notMoved()["functionValue"].asString == "6" }
        assertEquals("6小時", time().text.toString())
    }

    @Test
    fun oneWatchsSettingsAreAppliedToAllWatches() {
        signIn()
        val screen = openSettings("MA2024000101")
        switchOf(screen, "fencingNotice").performClick()
        // The test expects the click to turn fencingNotice off, so it depends on the server
        // starting with it on.
        until("saved") { states("MA2024000101").first { it["functionCode"].asString == "fencingNotice" }["functionState"].asString == "off" }
        // the app has taken the answer (behind its loader) before the next tap
        until("the answer taken") { DeviceDataStore.functionStateInfoListData.items.first { it.functionCode == "fencingNotice" }.functionState == "off" }
        // Tapping the container opens a confirmation dialog; its done button applies this watch's
        // settings to every watch.
        screen.binding.container.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogDone).performClick()
        // Builds this watch's functionCode-to-state map, then waits until the other watch's map is
        // equal to it.
        val mine = states("MA2024000101").associate { it["functionCode"].asString to it["functionState"].asString }
        until("applied to the other watch") { states("MA2024000102").associate { it["functionCode"].asString to it["functionState"].asString } == mine }
    }

    /** A push delivered the way FCM does, then its notification tapped: the screen the tap opens. */
    private fun deliverAndTap(data: Map<String, String>): Intent? = deliver(data)?.let { tap(it) }

    /** A push delivered the way FCM does: the notification it posts, if any. */
    private fun deliver(data: Map<String, String>): Notification? {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(NotificationManager::class.java)
        // The count taken before delivery lets a new notification be detected by the list growing.
        val before = shadowOf(manager).allNotifications.size
        val fcm = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // RemoteMessage takes its fields from the Bundle. "from" is set alongside every data pair,
        // as a received FCM message carries one.
        fcm.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "1234567890"); data.forEach { (k, v) -> putString(k, v) } }))
        val posted = shadowOf(manager).allNotifications
        // An unchanged count means nothing was posted, as with a silent data push.
        if (posted.size == before) return null
        // Picks the new notification by matching its text to the pushed message, then checks its
        // title and its channel. The channel must exist on the manager, not just be named.
        val notification = posted.first { it.extras.getString(Notification.EXTRA_TEXT) == data["message"] }
        assertEquals(app.getString(R.string.notification_channel_id), notification.channelId)
        assertNotNull(manager.getNotificationChannel(notification.channelId))
        assertEquals(data["title"], notification.extras.getString(Notification.EXTRA_TITLE))
        Thread.sleep(5)   // the next push comes later
        return notification
    }

    /** The notification tapped: the screen the tap opens. */
    private fun tap(notification: Notification): Intent? {
        val app = RuntimeEnvironment.getApplication()
        // Drains earlier starts, so the only activity left in the queue afterwards is the one the
        // tap leads to.
        while (shadowOf(app).nextStartedActivity != null) continue   // starts before the tap
        // Starting NotificationActivity with the intent saved in the notification's PendingIntent
        // reproduces a user's tap.
        val tap = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        val service = shadowOf(tap).nextStartedService
        // NotificationActivity starts NotificationIntentService, which is run here synchronously.
        // The activity it opens is read from the app's start queue, or null if it opened none.
        Robolectric.buildIntentService(NotificationUtils.NotificationIntentService::class.java, service).handleIntent()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun anExpiryPushOpensTheTopUpPageForItsWatch() {
        signIn()
        // The main screen is running, so the pushes arrive while the app is open.
        Robolectric.buildActivity(BottomNavigationActivity::class.java).setup()
        val expiry = deliver(mapOf("title" to "服務即將到期", "message" to "小明的手錶 服務即將到期", "productId" to "MA2024000101",
            "type" to "SVC_NEARLY_EXPIRED", "contentAvailable" to "0"))!!
        // a later push, tapped first, opens its own screen and leaves the expiry notice's as it was
        val news = deliverAndTap(mapOf("title" to "最新消息", "message" to "新版韌體上線", "type" to "NEWS",
            "hyperlinkUrl" to "https://news.example/firmware-1.0.4", "contentAvailable" to "0"))!!
        // A news push opens the main screen with the StartPage extra set to the news tab.
        assertEquals(R.id.navigation_news, news.getIntExtra("StartPage", 0))
        // The older expiry notification is tapped after the news one. It must still carry its own
        // watch, so the second PendingIntent did not replace the first one's extras.
        val opened = tap(expiry)!!
        assertEquals(SerialNumberActivity::class.java.name, opened.component!!.className)
        assertEquals("MA2024000101", opened.getStringExtra("device_product_id"))
        // The tap also makes the expiry's watch the app's target device.
        assertEquals("MA2024000101", DeviceDataStore.targetDeviceProductID)
    }

    @Test
    fun aTapOpensTheScreenTheMessageNames() {
        signIn()
        Robolectric.buildActivity(BottomNavigationActivity::class.java).setup()
        val news = deliverAndTap(mapOf("title" to "最新消息", "message" to "新版韌體上線", "type" to "NEWS",
            "hyperlinkUrl" to "https://news.example/firmware-1.0.4", "contentAvailable" to "0"))!!
        assertEquals(BottomNavigationActivity::class.java.name, news.component!!.className)
        assertEquals(R.id.navigation_news, news.getIntExtra("StartPage", 0))
        assertEquals("https://news.example/firmware-1.0.4", news.getStringExtra("hyperlinkUrl"))

        // With FAMILY_LOGIN true, the expiry tap opens the main screen and not the top-up page.
        // The pref is reset so later steps and tests see a member login.
        var family: Boolean by EncryptedPrefDelegate("FAMILY_LOGIN", false)
        family = true
        val expiry = deliverAndTap(mapOf("title" to "服務已到期", "message" to "服務已到期", "productId" to "MA2024000101",
            "type" to "SVC_HAS_EXPIRED", "contentAvailable" to "0"))!!
        family = false
        assertEquals(BottomNavigationActivity::class.java.name, expiry.component!!.className)

        // A push with contentAvailable "1" posts no notification, so deliver returns null and
        // there is nothing to tap.
        assertNull(deliverAndTap(mapOf("message" to "silent", "type" to "REPORT_LOCATION", "reportLocation" to "Y", "contentAvailable" to "1")))
    }

    /** A push whose notification part has a body but no title is still shown. */
    @Test
    fun aPushWhoseNotificationPartHasNoTitleIsStillShown() {
        signIn()
        // The gcm.n.e flag and the gcm.notification.body key are how an FCM bundle carries a
        // notification part. Here it has a body but no title key, and deliver must still find a
        // posted notification.
        assertNotNull(deliver(mapOf("gcm.n.e" to "1", "gcm.notification.body" to "新版韌體上線",
            "title" to "最新消息", "message" to "新版韌體上線", "type" to "NEWS", "contentAvailable" to "0")))
    }

    @Test
    fun aNewTokenIsWhatThePushTokenUpdateSends() {
        signIn()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-42")
        // The update call is given the value stored under fcm_regid. The session's deviceToken can
        // only match if onNewToken saved the new token under that key.
        runBlocking { PushNotificationApi().updatePNTokenApi(EncryptedPrefDelegate<String?>("fcm_regid", "").value) }
        // The server keeps its sessions in a JSON object keyed by login token.
        val session = server.state().getAsJsonObject("sessions").getAsJsonObject(DeviceDataStore.loginByPhoneNumberData.loginToken)
        assertEquals("fcm-token-42", session["deviceToken"].asString)
    }
}
