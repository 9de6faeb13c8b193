/*
 * Exercises BottomNavigationActivity under Robolectric against StandInRunner.SERVER: which tab
 * opens first, gates on tabs and settings rows, launch extras, the news badge and the notification
 * permission prompt. signIn clears DeviceDataStore, logs in, optionally as a family member through
 * an issued auth code, loads the upgrade version and function items, and sets preferences before
 * launch builds the screen. Every launch records its controller; closeScreens tears them down
 * after each test and waits until the server's request log stops growing. The shown screen is read
 * from the nav host's child fragment manager, and dialogs are found through ShadowDialog by their
 * tv_info text.
 */
package app.jobs

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.FindAppUpgradeVersionApi
import app.api.LoginApi
import app.api.RelativeApi
import app.api.SettingApi
import app.config.DeviceDataStore
import app.model.FamilyAuthInfoData
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.AccountInfoActivity
import com.solnonia.mytracker.view.AssistCaseListActivity
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.ContactActivity
import com.solnonia.mytracker.view.DeviceListActivity
import com.solnonia.mytracker.view.DeviceManagementActivity
import com.solnonia.mytracker.view.MapFragment
import com.solnonia.mytracker.view.NewsFragment
import com.solnonia.mytracker.view.NotificationsFragment
import com.solnonia.mytracker.view.PhotoViewActivity
import com.solnonia.mytracker.view.PolicyPrivacyActivity
import com.solnonia.mytracker.view.PolicyUserActivity
import com.solnonia.mytracker.view.SetFragment
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandInRunner
import java.time.Duration

/** The main screen: BottomNavigationActivity's tabs, their gates and extras, and the settings tab's rows. */
@RunWith(StandInRunner::class)
class MainScreenJobsTest {

    private val server = StandInRunner.SERVER
    /**
     * A getter, so each use asks RuntimeEnvironment for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs in as the app's login does (stand-in OAuth page, or a family auth code) and keeps what it keeps. */
    private fun signIn(phone: String = "0912345678", family: Boolean = false) {
        // Starts from an empty store, so nothing from an earlier sign-in remains.
        DeviceDataStore.clear()
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=$phone").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        runBlocking {
            if (family) {
                // Issues an auth code with argument 501; the cast throws if the response carries
                // another type.
                val issued = RelativeApi().getFamilyAuthCodeApi(501).customDataClass as FamilyAuthInfoData
                LoginApi().loginByAuthCode(issued.authNumber, issued.authCode)
            }
            FindAppUpgradeVersionApi().findAppUpgradeVersionApi()
            SettingApi().findAllFunctionItemApi()
        }
        // Preferences set directly: token, family flag, hint already shown, and a zero news time
        // that lets the badge appear.
        EncryptedPrefDelegate("LOGIN_TOKEN", "").value = DeviceDataStore.loginByPhoneNumberData.loginToken
        EncryptedPrefDelegate("FAMILY_LOGIN", false).value = family
        EncryptedPrefDelegate("SHOWED_MAP_HINT", false).value = true
        EncryptedPrefDelegate("KEY_NEWS_TIMESTAMP", 0L).value = 0L
        // Granted by default; the permission test denies it again before launching.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * idleFor advances the looper clock 100 ms per round, so delayed tasks also run; gives up
     * after 100 rounds.
     */
    private fun until(what: String, check: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Controllers from launch, torn down in closeScreens.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /** Closes the screens a test opened and lets their last requests land, so none runs on into later tests. */
    @After
    fun closeScreens() {
        // runCatching keeps one failing teardown from skipping the rest.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        // Starting from -1 forces at least one round; each round idles five times with 100 ms
        // sleeps and ends once the log size holds still across a round.
        var answered = -1
        while (answered != server.state().getAsJsonArray("requestLog").size()) {
            answered = server.state().getAsJsonArray("requestLog").size()
            repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        }
    }

    private fun launch(extras: Intent.() -> Unit = {}): BottomNavigationActivity {
        val intent = Intent(app, BottomNavigationActivity::class.java).apply(extras)
        // Recorded before returning so closeScreens can tear it down.
        return Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().also { started.add(it) }.get()
    }

    /**
     * The primary navigation fragment, else the nav host's first child fragment; null when there
     * is none.
     */
    private fun BottomNavigationActivity.shown(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
            ?: supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.firstOrNull()

    /**
     * Clicks the menu item view by id, then drains the main looper so the switch has happened.
     */
    private fun BottomNavigationActivity.tab(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The app's message dialog (ConfirmDialog) showing now, if any. */
    private fun shownDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_info) != null }

    /**
     * Empty text when no message dialog is showing.
     */
    private fun dialogText() = shownDialog()?.findViewById<TextView>(R.id.tv_info)?.text?.toString() ?: ""

    @Test
    fun theFourTabsOpenTheirScreens() {
        signIn()
        val activity = launch()
        assertTrue(activity.shown() is MapFragment)
        activity.tab(R.id.navigation_news)
        assertTrue(activity.shown() is NewsFragment)
        activity.tab(R.id.navigation_notifications)
        assertTrue(activity.shown() is NotificationsFragment)
        activity.tab(R.id.navigation_set)
        assertTrue(activity.shown() is SetFragment)
        activity.tab(R.id.navigation_map)
        assertTrue(activity.shown() is MapFragment)
    }

    @Test
    fun withoutWatchesOnlyNewsAndSettingsOpen() {
        // A number with no watches starts on news; the map tab shows the no-device message and
        // leaves news shown.
        signIn("0944000444")
        val activity = launch()
        assertTrue(activity.shown() is NewsFragment)
        activity.tab(R.id.navigation_map)
        assertEquals(app.getString(R.string.err_msg_cannot_use_no_device), dialogText())
        assertTrue(activity.shown() is NewsFragment)
        shownDialog()!!.dismiss()
        activity.tab(R.id.navigation_set)
        assertTrue(activity.shown() is SetFragment)
    }

    @Test
    fun aFamilyLoginOpensNewsOnlyWithTheLatestNewsItem() {
        signIn(family = true)
        val activity = launch()
        activity.tab(R.id.navigation_news)
        assertTrue(activity.shown() is NewsFragment)
        activity.tab(R.id.navigation_map)

        // Removing the latestNews function item makes the news tab show the cannot-use message and
        // stay on the map.
        DeviceDataStore.functionItemListData.functionItemList.removeAll { it.functionCode == "latestNews" }
        activity.tab(R.id.navigation_news)
        // found by its text: the map's loader may be shown again over it while the map's next request runs
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.tv_info)?.text?.toString() == app.getString(R.string.err_msg_cannot_use) })
        assertTrue(activity.shown() is MapFragment)
    }

    @Test
    fun startPageAndHyperlinkExtrasPickTheFirstScreen() {
        signIn()
        // StartPage picks the first tab; hyperlinkUrl also opens PhotoViewActivity with that url.
        assertTrue(launch { putExtra("StartPage", R.id.navigation_set) }.shown() is SetFragment)
        val news = launch { putExtra("StartPage", R.id.navigation_news); putExtra("hyperlinkUrl", server.baseUrl() + "/news/1") }
        assertTrue(news.shown() is NewsFragment)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(PhotoViewActivity::class.java.name, opened.component!!.className)
        assertEquals(server.baseUrl() + "/news/1", opened.getStringExtra("url"))
    }

    @Test
    fun theNewsBadgeShowsUntilTheNewsTimeIsSeen() {
        signIn()
        val first = launch()
        val nav = first.findViewById<BottomNavigationView>(R.id.navView)
        // With the stored news time at zero the badge shows, and launching stores newsUpdateTime;
        // opening news clears it, and a new launch shows none.
        assertNotNull(nav.getBadge(R.id.navigation_news))
        assertEquals(DeviceDataStore.appUpgradeVersionData.newsUpdateTime, EncryptedPrefDelegate("KEY_NEWS_TIMESTAMP", 0L).value)
        assertTrue(DeviceDataStore.appUpgradeVersionData.newsUpdateTime > 0)
        first.tab(R.id.navigation_news)
        assertNull(nav.getBadge(R.id.navigation_news))
        assertNull(launch().findViewById<BottomNavigationView>(R.id.navView).getBadge(R.id.navigation_news))
    }

    @Test
    fun withoutNotificationPermissionTheUserIsAskedForIt() {
        signIn()
        // Denied after signIn granted it, so launch must ask.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = launch()
        val asking = app.getString(R.string.text_open_permission_notification)
        // the map's own loading dialog may stand above it
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<TextView>(R.id.tv_info)?.text?.toString() == asking }
        // The dialog's done button must request POST_NOTIFICATIONS.
        dialog.findViewById<View>(R.id.btnDialogDone).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
    }

    @Test
    fun eachSettingsRowOpensItsScreen() {
        signIn()
        val activity = launch()
        val map = activity.shown() as MapFragment
        // Waits for the map to show a device name before switching to settings.
        until("the watches") { map.binding.tvDeviceName.text.isNotEmpty() }
        activity.tab(R.id.navigation_set)
        val set = activity.shown() as SetFragment
        val rows = listOf(
            set.binding.llPrivacyPolicy to PolicyPrivacyActivity::class.java,
            set.binding.llServicePolicy to PolicyUserActivity::class.java,
            set.binding.llContactUs to ContactActivity::class.java,
            set.binding.llNotificationSetting to DeviceListActivity::class.java,
            set.binding.llSetDeviceWearer to DeviceListActivity::class.java,
            set.binding.llSetAssist to AssistCaseListActivity::class.java,
            set.binding.llAccountInfo to AccountInfoActivity::class.java,
            set.binding.llDeviceManagement to DeviceManagementActivity::class.java)
        // Each click must start its screen; nextStartedActivity consumes it, so rows cannot see
        // each other's starts.
        for ((row, screen) in rows) {
            row.performClick()
            assertEquals(screen.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
        // The QA row must start some screen; the tip icon must show a dialog.
        set.binding.llQA.performClick()
        assertNotNull(shadowOf(app).nextStartedActivity)
        set.binding.clActionBar.tipIcon.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aFamilyLoginsRowsOutsideItsFunctionItemsShowTheGateMessage() {
        signIn(family = true)
        val activity = launch()
        activity.tab(R.id.navigation_set)
        val set = activity.shown() as SetFragment
        // A family login dims rows outside its function items to alpha 0.3; clicking shows the
        // cannot-use message and starts nothing.
        assertEquals(0.3f, set.binding.llSetDeviceWearer.alpha)
        set.binding.llSetDeviceWearer.performClick()
        assertEquals(app.getString(R.string.err_msg_cannot_use), dialogText())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
