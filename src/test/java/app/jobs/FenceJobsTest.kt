/*
 * Drives the fence list and fence map screens under Robolectric against StandInRunner.SERVER,
 * acting as a user would after a real sign-in. Each test opens the list from the main screen's
 * menu grid. It then checks the list's RecyclerView rows and the server's recorded fences, which
 * serverFences() rereads on every call. Work finishes off the test thread, so idleUntil alternates
 * main-looper idling with short sleeps until a condition holds. The map screen is started for a
 * result: runSetMap builds it from the list's recorded intent, saves, and feeds the finished
 * screen's result back to the list with receiveResult.
 */
package app.jobs

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.DeviceApi
import app.api.FenceApi
import app.api.LoginApi
import app.config.DeviceDataStore
import app.model.FencingUpdateData
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.FenceListActivity
import com.solnonia.mytracker.view.FenceSetMapActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInMap
import standin.StandInRunner

/** J17 fence list, J18 adding, J19 editing and J20 deleting fences. */
@RunWith(StandInRunner::class)
class FenceJobsTest {

    /**
     * One server shared through the runner; its state() is JSON that the assertions read directly.
     */
    private val server = StandInRunner.SERVER

    /**
     * Signs in as the app does, then selects MA2024000101 as the target device; first() throws if
     * the device list lacks it.
     */
    private fun signIn() {
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        // The login response is the text inside the page's pre element; the second substringAfter
        // skips whatever attributes the opening tag carries.
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        // A delegated local, so the assignment below writes the token into the LOGIN_TOKEN
        // encrypted preference.
        var loginToken by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        loginToken = DeviceDataStore.loginByPhoneNumberData.loginToken
        runBlocking { DeviceApi().findDeviceInfoApi() }
        DeviceDataStore.targetDeviceInfoData = DeviceDataStore.allDeviceInfoData.deviceInfoList.first { it.productId == "MA2024000101" }
        // Both the device info object and its product id are set, each from the same id.
        DeviceDataStore.targetDeviceProductID = "MA2024000101"
    }

    /**
     * Up to 200 rounds of idling, checking and a 50 ms sleep, about ten seconds of sleeping,
     * before failing with an AssertionError that names the awaited state.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Reads the target device's fences fresh from server state, in the server's order; throws if
     * that device is missing.
     */
    private fun serverFences(): List<JsonObject> = server.state().getAsJsonArray("devices").map { it.asJsonObject }
        .first { it["productId"].asString == "MA2024000101" }.getAsJsonArray("fences").map { it.asJsonObject }

    /**
     * Adds one fence at 25.03, 121.56 with radius 200 through the app's own API; j19 relies on
     * that latitude and radius.
     */
    private fun addOnServer(name: String) = runBlocking {
        FenceApi().updateAllDeviceFencingApi(arrayListOf(FencingUpdateData(fencingName = name, latitude = 25.03,
            longitude = 121.56, radius = 200, updateType = "add")))
    }

    /** The map's menu grid, position 2, as the user taps it; the fence list it opens, loaded. */
    private fun openFenceList(): FenceListActivity {
        // Builds the main screen and taps grid position 2 with a view made by the adapter just for
        // the click.
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        val grid = main.findViewById<GridView>(R.id.gvOptions)
        grid.performItemClick(grid.adapter.getView(2, null, grid), 2, 2L)
        // nextStartedActivity consumes the recorded intent, so it is read exactly once per tap.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FenceListActivity::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(FenceListActivity::class.java, intent).setup().get()
        // Loaded means one row per server fence plus the add row, or five rows at the maximum,
        // where no add row is shown; for example, three fences give four rows.
        idleUntil("the fence list") { rows(list).size == serverFences().size + 1 || rows(list).size == 5 }
        return list
    }

    private fun rows(list: FenceListActivity): List<View> {
        val rv = list.findViewById<RecyclerView>(R.id.rvMap)
        // Measuring and laying out forces the RecyclerView to bind rows as children; only rows
        // laid out inside this 1080 by 4000 area are returned.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * The add row has no R.id.text, so the safe call skips it; throws when no row carries the
     * name.
     */
    private fun row(list: FenceListActivity, name: String) =
        rows(list).first { it.findViewById<TextView>(R.id.text)?.text == name }

    /** The fence map screen as the list started it, once its map is ready. */
    private fun openSetMap(intent: Intent): Pair<FenceSetMapActivity, StandInMap> {
        // The map fragment is found by id; waiting for exactly one ready callback keeps map calls
        // from running before the map exists.
        val set = Robolectric.buildActivity(FenceSetMapActivity::class.java, intent).setup().get()
        val fragment = set.supportFragmentManager.findFragmentById(R.id.mapFence)!!
        idleUntil("the fence map") { StandInMap.of(fragment)?.readyCount() == 1 }
        return set to StandInMap.of(fragment)
    }

    /** Runs the fence map screen the list opened, until it hands its result back to the list. */
    private fun runSetMap(list: FenceListActivity, user: (FenceSetMapActivity, StandInMap) -> Unit) {
        // Must follow the click that started the map screen, since it consumes the recorded start.
        val started = shadowOf(list).nextStartedActivityForResult
        val (set, map) = openSetMap(started.intent)
        user(set, map)
        // Save, then wait for the screen to finish before copying its result code and intent back
        // to the list.
        set.findViewById<View>(R.id.btnSaveFence).performClick()
        idleUntil("the fence saved") { set.isFinishing }
        shadowOf(list).receiveResult(started.intent, shadowOf(set).resultCode, shadowOf(set).resultIntent)
    }

    /**
     * Null unless the latest dialog is still showing and carries the app's tv_info message view.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.tv_info)?.text?.toString()

    @Test
    fun j17TheListShowsTheServersFencesAndTheAddRowBelowTheMaximum() {
        signIn()
        val list = openFenceList()
        // mapNotNull drops the add row, so only fence names remain, in row order.
        val names = rows(list).mapNotNull { it.findViewById<TextView>(R.id.text)?.text?.toString() }
        assertEquals(serverFences().map { it["fencingName"].asString }, names)
        // The add row appears last exactly when fewer than five fences exist.
        assertEquals(serverFences().size < 5, rows(list).last().findViewById<View>(R.id.ivAdd) != null)
    }

    @Test
    fun atTheMaximumTheListHasNoAddRow() {
        signIn()
        // One name per free slot; with two fences this adds three names, with five or more it adds
        // none.
        val added = (serverFences().size until 5).map { "滿額$it" }
        added.forEach { addOnServer(it) }
        try {
            val list = openFenceList()
            assertEquals(5, rows(list).size)
            assertTrue(rows(list).none { it.findViewById<View>(R.id.ivAdd) != null })
        } finally {
            // Runs in finally so the added fences are dropped by id even when an assertion fails.
            runBlocking {
                FenceApi().updateAllDeviceFencingApi(ArrayList(serverFences().filter { it["fencingName"].asString in added }
                    .map { FencingUpdateData(fencingId = it["fencingId"].asLong, updateType = "drop") }))
            }
        }
    }

    @Test
    fun j18AFenceAddedOnTheMapIsSavedWithItsPictureAndListed() {
        signIn()
        val list = openFenceList()
        // The last row is the add row here, since the server starts below the maximum.
        rows(list).last().performClick()
        runSetMap(list) { set, map ->
            set.findViewById<EditText>(R.id.etFenceName).setText("公園")
            // The saved centre must equal this camera target, as asserted below.
            map.userMovesCamera(LatLng(25.0500, 121.5300), 15f)
            set.findViewById<View>(R.id.ivPlus).performClick()
        }
        idleUntil("the new fence listed") { rows(list).any { it.findViewById<TextView>(R.id.text)?.text == "公園" } }

        val fence = serverFences().first { it["fencingName"].asString == "公園" }
        assertEquals(25.05, fence["latitude"].asDouble, 1e-6)
        assertEquals(121.53, fence["longitude"].asDouble, 1e-6)
        // One plus tap on a new fence yields radius 600.
        assertEquals(600, fence["radius"].asInt)
        // The fence's imageEncode must match an upload's fileEncode, and that upload must have a
        // nonzero size.
        val upload = server.state().getAsJsonArray("uploads").map { it.asJsonObject }
            .first { it["fileEncode"].asString == fence["imageEncode"].asString }
        assertTrue(upload["size"].asInt > 0)
    }

    @Test
    fun aFailedPictureUploadGivesItsMessageClosesTheLoaderAndSavesNothing() {
        signIn()
        val list = openFenceList()
        val before = serverFences()
        rows(list).last().performClick()
        val (set, map) = openSetMap(shadowOf(list).nextStartedActivityForResult.intent)
        set.findViewById<EditText>(R.id.etFenceName).setText("公園")
        map.userMovesCamera(LatLng(25.0500, 121.5300), 15f)
        // Only the next uploadFile call fails, so its message must reach the dialog.
        server.failNext("uploadFile")
        set.findViewById<View>(R.id.btnSaveFence).performClick()
        idleUntil("the failure message") { dialogText()?.contains("service unavailable") == true }
        val loading = set.getString(R.string.dialog_loading)
        // No showing dialog may still carry the loading text, and the server's fences must be
        // unchanged.
        assertTrue("the loading dialog still shows", ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<TextView>(R.id.tv_info)?.text?.toString() == loading })
        assertFalse(set.isFinishing)
        assertEquals(before, serverFences())
    }

    @Test
    fun anEmptyNameGivesTheAppsMessageAndSavesNothing() {
        signIn()
        val list = openFenceList()
        val before = serverFences()
        rows(list).last().performClick()
        val (set, _) = openSetMap(shadowOf(list).nextStartedActivityForResult.intent)
        // Whitespace only counts as an empty name.
        set.findViewById<EditText>(R.id.etFenceName).setText("  ")
        set.findViewById<View>(R.id.btnSaveFence).performClick()
        // A single idle pass, with no polling, before reading the message.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(set.getString(R.string.set_fence_name_empty), dialogText())
        assertFalse(set.isFinishing)
        assertEquals(before, serverFences())
    }

    @Test
    fun j19AFenceOpenedFromItsRowIsChangedAndListed() {
        signIn()
        addOnServer("補習班")
        val list = openFenceList()
        // The row's llSetFence area opens the fence for editing.
        row(list, "補習班").findViewById<View>(R.id.llSetFence).performClick()
        runSetMap(list) { set, map ->
            assertEquals("補習班", set.findViewById<EditText>(R.id.etFenceName).text.toString())
            assertEquals(25.03, map.target().latitude, 1e-6)
            set.findViewById<EditText>(R.id.etFenceName).setText("才藝班")
            // From the added radius 200, one minus tap gives 100, as asserted below.
            set.findViewById<View>(R.id.ivMinus).performClick()
        }
        idleUntil("the changed fence listed") { rows(list).any { it.findViewById<TextView>(R.id.text)?.text == "才藝班" } }

        // The rename replaces the old fence rather than adding a second one.
        assertTrue(serverFences().none { it["fencingName"].asString == "補習班" })
        assertEquals(100, serverFences().first { it["fencingName"].asString == "才藝班" }["radius"].asInt)
    }

    @Test
    fun j20FencesCheckedInManageModeAreDeletedOnTheServer() {
        signIn()
        addOnServer("舊家")
        val list = openFenceList()
        val before = serverFences().size
        // Entering manage mode must show the trash icon.
        list.findViewById<View>(R.id.tvActionBarBoard).performClick()
        val trash = list.findViewById<View>(R.id.ivActionBarTrash)
        assertEquals(View.VISIBLE, trash.visibility)

        // The trash button with nothing checked shows the empty-choice message; the dialog is
        // dismissed before continuing.
        trash.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(list.getString(R.string.set_choose_fence_empty), dialogText())
        ShadowDialog.getLatestDialog().dismiss()

        val box = row(list, "舊家").findViewById<CheckBox>(R.id.checkBoxDrop)
        assertEquals(View.VISIBLE, box.visibility)
        box.performClick()
        trash.performClick()
        // Waits for both the server count and the list to lose the fence.
        idleUntil("the fence deleted") { serverFences().size == before - 1 && rows(list).none { it.findViewById<TextView>(R.id.text)?.text == "舊家" } }

        assertNull(serverFences().firstOrNull { it["fencingName"].asString == "舊家" })
        // After deleting, manage mode ends: trash hidden, board button back.
        assertEquals(View.GONE, trash.visibility)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tvActionBarBoard).visibility)
    }
}
