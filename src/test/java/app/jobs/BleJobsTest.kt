/*
 * Drives the watch screens end to end under Robolectric: each test signs in against the shared
 * server, makes a StandInWatch advertise, then builds a screen, clicks through it, and follows
 * every screen it starts. Control moves from screen to screen through next(), which waits for the
 * started intent and builds the target activity from it. waitFor keeps draining the main looper,
 * so work posted from other threads and timers can run. Results are checked in the views, in
 * DeviceDataStore, in files the app wrote, and in the server's JSON state read through device().
 * signIn must come before any screen that calls the API, and a watch must be advertising before a
 * search screen is built, or the scan finds nothing.
 */
package app.jobs

import android.app.Activity
import android.app.DatePickerDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import app.api.DeviceApi
import app.api.LoginApi
import app.config.DeviceDataStore
import app.api.OptionApi
import app.api.SettingApi
import app.security.prefs.EncryptedPrefDelegate
import com.google.gson.JsonObject
import app.network.NetworkHelper
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.view.AddNewDeviceSearchBleActivity
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.CheckBLEFileActivity
import com.solnonia.mytracker.view.CheckDeviceBLEActivity
import com.solnonia.mytracker.view.CheckPhoneBLEActivity
import com.solnonia.mytracker.view.DeviceManagementActivity
import com.solnonia.mytracker.view.MapFragment
import androidx.navigation.fragment.NavHostFragment
import com.solnonia.mytracker.view.DeviceManagementDetailActivity
import com.solnonia.mytracker.view.SearchBLEDeviceActivity
import com.solnonia.mytracker.view.SetDeviceActivity2
import com.solnonia.mytracker.view.SetWearerActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.json.JSONObject
import standin.StandInRunner
import standin.StandInWatch
import java.io.File
import java.time.Duration

/** Adding a watch over BLE, firmware check and update, swapping a watch: against the stand-in watch and server. */
@RunWith(StandInRunner::class)
class BleJobsTest {
    /**
     * One server object owned by the runner; device() reads its state() after a flow, so the
     * assertions see what the app's calls changed.
     */
    private val server = StandInRunner.SERVER

    /**
     * Runs before every test, so each one starts with every Bluetooth permission granted and the
     * phone's Bluetooth on. filterNotNull keeps null entries out of the vararg. The permission
     * test calls this again to undo its own deny.
     */
    @Before
    fun bluetoothOnAndAllowed() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(*AppSetup.bluetoothPermissions.filterNotNull().toTypedArray())
        StandInWatch.phoneBluetooth(true)
    }

    /** Signs in the way the login screens do: the stand-in OAuth page, then the app's own calls. */
    private fun signIn(phone: String) {
        // Fetches the sign-in page through NetworkHelper.client, the same client the app's API
        // classes use. body!! throws at once if the response has no body.
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=" + phone).build()).execute().body!!.string()
        // Takes the text inside the first pre element: for "<pre id=t>ABC</pre>" it cuts after
        // "<pre", then after ">", then before "</pre>", leaving "ABC".
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        // The API calls here are suspend functions, so runBlocking holds the test thread until
        // both have finished, in this order.
        runBlocking { OptionApi().findAllOptionApi(); SettingApi().findAllFunctionItemApi() }
    }

    /**
     * Polls done() until it returns true, idling the main looper before each check so posted UI
     * work can run. It gives up with fail() after 10 000 ms of wall-clock time, at most about 200
     * rounds of 50 ms.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    /**
     * Reads tv_info in the most recently shown dialog. If no dialog has been shown,
     * getLatestDialog gives null and this throws.
     */
    private fun dialogText(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_info).text.toString()

    /**
     * Clicks a view by id inside the latest dialog, for example its done or negative button.
     */
    private fun clickDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * Waits until `from` has started an activity, then checks that the intent names `type`. It
     * builds that activity with setup() from the same intent, so extras such as PageType and
     * device_product_id reach it. nextStartedActivity takes the intent off the queue, so each
     * started screen is followed only once.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        waitFor("${type.simpleName} to start") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Finds the device with this productId in the server's devices array. first() throws
     * NoSuchElementException if there is none.
     */
    private fun device(productId: String): JsonObject = server.state().getAsJsonArray("devices")
        .map { it.asJsonObject }.first { it.get("productId").asString == productId }

    /** Another BLE device in range, advertising [name], with nothing behind it that takes a connection. */
    private fun nearbyDevice(name: String, mac: String) {
        // Adds one scan result to the shadow LE scanner, but no watch answers a connection at that
        // address.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The first byte is the length of the rest of the record: one more than the name, to count
        // the byte after it. For "KW1234" this gives 7.
        val record = ScanRecord.parseFromBytes(byteArrayOf((name.length + 1).toByte(), 0x09) + name.toByteArray())
        // The RSSI of -60 and a timestamp from the current clock make the result look freshly
        // heard.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(adapter.getRemoteDevice(mac), record, -60, SystemClock.elapsedRealtimeNanos()))
    }

    /** The firmware screen for [productId], its image downloaded first as the check screen does. */
    private fun firmwareScreen(productId: String): ActivityController<SearchBLEDeviceActivity> {
        // Fetches the BLE profile first, because the upgrade file entry it stores in
        // DeviceDataStore names the URL, file name and size for the download.
        runBlocking {
            DeviceApi().findBLEProfileApi(productId)
            val file = DeviceDataStore.upgradeFileListData.upgradeFile
            DeviceApi().downloadBLEFile(file.fileUrl, RuntimeEnvironment.getApplication(), file.fileName, file.fileSize)
        }
        // Only creates the screen, with the same extras the check flow would pass. The controller
        // is returned so a test can drive its lifecycle later.
        return Robolectric.buildActivity(SearchBLEDeviceActivity::class.java, Intent()
            .putExtra("PageType", "UpgradeDevice").putExtra("device_product_id", productId)).setup()
    }

    /**
     * Full firmware flow: check, confirm the dialog, run the device check, run the phone check,
     * then search. The start button appears once the watch is found. The done button appears once
     * the update has ended.
     */
    @Test
    fun j27FirmwareCheckDownloadsTheImageAndTheWatchTakesItOverBle() {
        signIn("0933000333")
        val watch = StandInWatch(server, "MA2024000107", "00:11:22:33:44:05").apply { advertise() }
        val check = Robolectric.buildActivity(CheckBLEFileActivity::class.java, Intent()
            .putExtra("device_product_id", "MA2024000107").putExtra("firmwareVersion", "1.0.3")
            .putExtra("upgradeFile", "Y")).setup().get()

        check.findViewById<View>(R.id.btnCheckSoftwareVersion).performClick()
        assertEquals(check.getString(R.string.upgrade_file_has_new_version), dialogText())
        clickDialog(R.id.btnDialogDone)
        val device = next(check, CheckDeviceBLEActivity::class.java)
        device.findViewById<View>(R.id.btnBLECheck).performClick()
        val phone = next(device, CheckPhoneBLEActivity::class.java)
        phone.findViewById<View>(R.id.btnBLECheck).performClick()
        val search = next(phone, SearchBLEDeviceActivity::class.java)

        val start = search.findViewById<View>(R.id.btnBLEStart)
        waitFor("the watch to be found") { start.visibility == View.VISIBLE }
        assertEquals("MA2024000107", (search.findViewById<RadioGroup>(R.id.rgDevice).getChildAt(0) as TextView).text.toString())
        start.performClick()
        waitFor("the update to finish") { search.findViewById<View>(R.id.btnBLEDone).visibility == View.VISIBLE }

        assertEquals(search.getString(R.string.upgrade_file_end_ble), search.findViewById<TextView>(R.id.tvOTAStatus).text.toString())
        assertEquals(100, search.findViewById<ProgressBar>(R.id.pbOTA).progress)
        // The downloaded image must be 4096 bytes and match, byte for byte, what the watch
        // received. The server then reports the new version.
        val downloaded = File(search.filesDir, "MA-firmware-1.0.4.bin").readBytes()
        assertEquals(4096, downloaded.size)
        assertArrayEquals(downloaded, watch.firmware)
        assertEquals("1.0.4", device("MA2024000107").get("softwareVersion").asString)
    }

    /**
     * Adding a watch: management list, both BLE checks, scan, device settings, wearer form.
     * Success is judged from the server's record and not from the screens.
     */
    @Test
    fun j30AddingAWatchOverBleBindsItAndSavesItsWearer() {
        signIn("0922000222")
        StandInWatch(server, "MA2024000103", "00:11:22:33:44:03").advertise()
        val manage = Robolectric.buildActivity(DeviceManagementActivity::class.java).setup().get()

        manage.findViewById<View>(R.id.ivAddDevice).performClick()
        val checkDevice = next(manage, CheckDeviceBLEActivity::class.java)
        checkDevice.findViewById<View>(R.id.btnBLECheck).performClick()
        val checkPhone = next(checkDevice, CheckPhoneBLEActivity::class.java)
        checkPhone.findViewById<View>(R.id.btnBLECheck).performClick()
        val search = next(checkPhone, AddNewDeviceSearchBleActivity::class.java)
        waitFor("the watch to be heard") { search.deviceIds.isNotEmpty() }   // the scan runs on its own thread
        // Each round moves the looper clock forward ten seconds, which lets the scan window end so
        // the next button can appear.
        waitFor("the scan to run") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); search.binding.nextButton.visibility == View.VISIBLE }
        assertEquals("MA2024000103", (search.binding.deviceRadioGroup.getChildAt(0) as TextView).text.toString())
        search.binding.nextButton.performClick()

        val setDevice = next(search, SetDeviceActivity2::class.java)
        assertEquals("MA2024000103", setDevice.findViewById<TextView>(R.id.tvDevice).text.toString())
        // The selected watch is stored in the encrypted preference as JSON, before the settings
        // screen is filled in.
        assertEquals("MA2024000103", JSONObject(EncryptedPrefDelegate("BUNDLE_SUBSCRIBER", "").value).getString("productId"))
        setDevice.findViewById<EditText>(R.id.etDeviceName).setText("小華的手錶")
        setDevice.findViewById<View>(R.id.rbTimeFormat12).performClick()
        // The 12-hour radio button chosen above is why the server record later holds timeFormat
        // "12".
        setDevice.findViewById<View>(R.id.btnNext).performClick()

        val wearer = next(setDevice, SetWearerActivity::class.java)
        pickPhoto(wearer)
        wearer.binding.nameInput.setText("王小華")
        wearer.binding.birthdayBox.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(2015, 2, 15); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        shadowOf(Looper.getMainLooper()).idle()   // the dialog hands the click on through the looper
        wearer.binding.genderBox.performClick()
        // Item 1 of the gender list is the one the final check expects to be saved as "female".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        wearer.binding.ageInput.setText("10")
        wearer.binding.heightInput.setText("135")
        wearer.binding.weightInput.setText("30")
        wearer.binding.relationshipBox.performClick()
        // Item 2 of the relationship list is the one expected to be saved as "child".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        wearer.binding.languageBox.performClick()
        // Ticks the first two languages, then confirms. The field joins their labels in the order
        // picked, and the server gets the two codes in that same order.
        ShadowAlertDialog.getLatestAlertDialog().run { shadowOf(this).clickOnItem(0); shadowOf(this).clickOnItem(1); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("國語、台語", wearer.binding.languageInput.text.toString())
        // The wait below drains every started intent until the queue is empty, and stops at the
        // main screen. This way the album and crop intents ahead of it in the queue do not end the
        // wait.
        wearer.binding.nextButton.performClick()

        // (the album and crop screens were started from here too)
        waitFor("the main screen") { generateSequence { shadowOf(wearer).nextStartedActivity }
            .any { it.component?.className == BottomNavigationActivity::class.java.name } }
        val added = device("MA2024000103")
        // 1006 is the member id the server holds for the account signed in at the start.
        assertEquals(1006L, added.get("ownerMemberId").asLong)
        assertEquals("小華的手錶", added.get("deviceName").asString)
        assertEquals("12", added.get("timeFormat").asString)
        val info = added.getAsJsonObject("wearerInfo")
        assertEquals(listOf("王小華", "female", "child", "135"), listOf("familyName", "gender", "relationship", "height").map { info.get(it).asString })
        // The picture written in pickPhoto has to reach the wearer record as a non-empty encoded
        // image.
        assertTrue(info.get("imageEncode").asString.isNotEmpty())
        assertEquals(listOf("zh", "tw"), info.getAsJsonArray("languageList").map { it.asString })
    }

    /** The photo circle: album, then the system crop screen writing the picture the app names. */
    private fun pickPhoto(wearer: SetWearerActivity) {
        // The photo picker checks storage permissions, so they are granted before the photo circle
        // is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*AppSetup.storagePermissions.filterNotNull().toTypedArray())
        wearer.binding.photoSection.imageView.performClick()
        // Item 1 of the source dialog leads to the album. The album result, a media URI, is what
        // makes the screen start the crop request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val album = shadowOf(wearer).nextStartedActivityForResult
        shadowOf(wearer).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
        val crop = shadowOf(wearer).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        // The file is written where the app expects the cropped picture before the crop result
        // arrives, because the screen reads it when that result comes in.
        File(AppSetup.picturesDirPath).mkdirs()
        File(AppSetup.picturesDirPath, "userImg.jpg").writeBytes(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xD9.toByte()))
        shadowOf(wearer).receiveResult(crop.intent, Activity.RESULT_OK, null)
    }

    /**
     * Swapping the watch: open the second row of the list, confirm the warning, run both checks,
     * then scan. The server must move the owner, name and wearer from the old watch to the one
     * that was found.
     */
    @Test
    fun j28SwappingTheWatchMovesTheSubscriptionToTheWatchFound() {
        signIn("0933000333")
        StandInWatch(server, "MA2024000106", "00:11:22:33:44:04").advertise()
        val manage = Robolectric.buildActivity(DeviceManagementActivity::class.java).setup().get()
        val list = manage.findViewById<RecyclerView>(R.id.rvDevice)
        // Position 1 is the second row, which has to exist before it can be tapped.
        waitFor("the watch list") { list.findViewHolderForAdapterPosition(1) != null }

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = next(manage, DeviceManagementDetailActivity::class.java)
        detail.findViewById<View>(R.id.llChangeDevice).performClick()
        assertEquals(detail.getString(R.string.title_device_change_warning), dialogText())
        clickDialog(R.id.btnDialogDone)
        val checkDevice = next(detail, CheckDeviceBLEActivity::class.java)
        checkDevice.findViewById<View>(R.id.btnBLECheck).performClick()
        val checkPhone = next(checkDevice, CheckPhoneBLEActivity::class.java)
        checkPhone.findViewById<View>(R.id.btnBLECheck).performClick()
        val search = next(checkPhone, AddNewDeviceSearchBleActivity::class.java)
        waitFor("the watch to be heard") { search.deviceIds.isNotEmpty() }   // the scan runs on its own thread
        waitFor("the scan to run") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); search.binding.nextButton.visibility == View.VISIBLE }
        assertEquals("MA2024000106", (search.binding.deviceRadioGroup.getChildAt(0) as TextView).text.toString())
        search.binding.nextButton.performClick()

        // The search screen finishes itself once the swap is done, so isFinishing marks the end.
        waitFor("the swap to finish") { search.isFinishing }
        val old = device("MA2024000108")
        val new = device("MA2024000106")
        // The old watch no longer has an owner, while the new watch takes over member 1007 along
        // with its name and wearer.
        assertTrue(old.get("ownerMemberId").isJsonNull)
        assertEquals(1007L, new.get("ownerMemberId").asLong)
        assertEquals("小強的手錶", new.get("deviceName").asString)
        assertEquals("林小強", new.getAsJsonObject("wearerInfo").get("familyName").asString)
        // Sorted so the check does not depend on the order the server returns the ids.
        assertEquals(listOf("MA2024000106", "MA2024000107"), DeviceDataStore.loginByPhoneNumberData.productIdList.sorted())
    }

    /**
     * With permissions denied, the check shows the permission message and starts nothing. With
     * permissions granted but Bluetooth off, it asks the system to enable Bluetooth.
     */
    @Test
    fun thePhoneCheckAsksForThePermissionsThenForBluetooth() {
        val check = { Robolectric.buildActivity(CheckPhoneBLEActivity::class.java, Intent()
            .putExtra("PageType", "UpgradeDevice").putExtra("device_product_id", "MA2024000101")).setup().get() }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*AppSetup.bluetoothPermissions.filterNotNull().toTypedArray())
        val denied = check()
        denied.findViewById<View>(R.id.btnBLECheck).performClick()
        assertEquals(denied.getString(R.string.text_open_permission_ble), dialogText())
        assertEquals(null, shadowOf(denied).nextStartedActivity)

        // Puts the permissions back before turning Bluetooth off, so the second half tests only
        // the Bluetooth state.
        bluetoothOnAndAllowed()
        StandInWatch.phoneBluetooth(false)
        val off = check()
        off.findViewById<View>(R.id.btnBLECheck).performClick()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(off).nextStartedActivity.action)
    }

    /**
     * No watch is advertising, so after ten seconds of looper time the search gives its error
     * message and the next button stays invisible.
     */
    @Test
    fun noWatchFoundGivesTheSearchMessage() {
        signIn("0922000222")
        val search = Robolectric.buildActivity(AddNewDeviceSearchBleActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(search.getString(R.string.upgrade_file_search_error_msg), dialogText())
        assertEquals(View.INVISIBLE, search.binding.nextButton.visibility)
    }

    /**
     * Four seconds pass before the pause and seven after the resume, which is eleven seconds in
     * all, yet the dialog is still searching. Four more seconds, eleven after the resume, bring
     * the error. So the ten-second window restarts when the screen comes back.
     */
    @Test
    fun aSearchInterruptedByLeavingTheAppStillRunsTenSecondsAfterComingBack() {
        signIn("0922000222")
        val controller = Robolectric.buildActivity(AddNewDeviceSearchBleActivity::class.java).setup()
        val search = controller.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        controller.pause().resume()   // the user looks at something else and comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(search.getString(R.string.dialog_searching), dialogText())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(search.getString(R.string.upgrade_file_search_error_msg), dialogText())
    }

    /**
     * A device named with the KW prefix but carrying no id is heard before the watch, and only the
     * watch may be offered.
     */
    @Test
    fun aNearbyKwDeviceWithoutAnIdDoesNotSpoilTheWatchSearch() {
        signIn("0922000222")
        nearbyDevice("KW1234", "00:11:22:33:44:90")   // heard before the watch
        StandInWatch(server, "MA2024000103", "00:11:22:33:44:03").advertise()
        val search = Robolectric.buildActivity(AddNewDeviceSearchBleActivity::class.java).setup().get()
        waitFor("the watch to be heard") { search.deviceIds.isNotEmpty() }   // the scan runs on its own thread
        waitFor("the scan to run") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); search.binding.nextButton.visibility == View.VISIBLE }
        val offered = search.binding.deviceRadioGroup
        assertEquals(listOf("MA2024000103"), (0 until offered.childCount).map { (offered.getChildAt(it) as TextView).text.toString() })
    }

    /**
     * With the battery at 20, the start click shows the battery message. The watch receives
     * exactly one frame, whose second byte is checked, and the server version does not change.
     */
    @Test
    fun aWatchLowOnBatteryIsNotUpdated() {
        signIn("0912345678")
        val watch = StandInWatch(server, "MA2024000101", "00:11:22:33:44:01").apply { battery = 20; advertise() }
        val file = runBlocking { DeviceApi().findBLEProfileApi("MA2024000101"); DeviceDataStore.upgradeFileListData.upgradeFile }
        // The download result must be 0 before the screen opens, so the test fails here and not
        // later if the download failed.
        assertEquals(0, runBlocking { DeviceApi().downloadBLEFile(file.fileUrl, RuntimeEnvironment.getApplication(), file.fileName, file.fileSize) })
        val search = Robolectric.buildActivity(SearchBLEDeviceActivity::class.java, Intent()
            .putExtra("PageType", "UpgradeDevice").putExtra("device_product_id", "MA2024000101")).setup().get()
        val start = search.findViewById<View>(R.id.btnBLEStart)
        waitFor("the watch to be found") { start.visibility == View.VISIBLE }

        start.performClick()
        assertEquals(search.getString(R.string.upgrade_file_battery_error_msg), dialogText())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0x13), watch.frames.map { it[1].toInt() })
        assertEquals("1.0.3", device("MA2024000101").get("softwareVersion").asString)
    }

    @Test
    fun aWatchThatNeverAnswersGetsTheFullFiftySecondsEachTimeTheScreenOpens() {
        signIn("0912345678")
        nearbyDevice("KW_MA2024000101", "00:11:22:33:44:91")   // heard, but out of reach when the phone connects
        repeat(2) {
            // Each round builds a fresh screen with its own download, so the timer must start
            // again in full every time.
            val search = firmwareScreen("MA2024000101").get()
            waitFor("the watch to be found") { search.findViewById<RadioGroup>(R.id.rgDevice).childCount == 1 }
            // No dialog may be showing after 49 seconds; the safe call treats "no dialog yet" as
            // not showing. Two seconds later, at 51, the error must be up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49))
            assertFalse("the timeout came early on opening ${it + 1}", ShadowDialog.getLatestDialog()?.isShowing == true)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertTrue(dialogText().startsWith(search.getString(R.string.upgrade_file_ble_error_msg)))
            clickDialog(R.id.btnDialogNegative)
            // Choosing the negative button closes the screen, and the second round then opens it
            // again.
            assertTrue(search.isFinishing)
        }
    }

    /**
     * The watch's GATT link must be connected once the watch is found, and disconnected after the
     * screen is torn down without a back press.
     */
    @Test
    fun theFirmwareScreenClosedOtherThanByBackLetsGoOfTheWatch() {
        signIn("0912345678")
        val watch = StandInWatch(server, "MA2024000101", "00:11:22:33:44:01").apply { advertise() }
        val screen = firmwareScreen("MA2024000101")
        val start = screen.get().findViewById<View>(R.id.btnBLEStart)
        waitFor("the watch to be found") { start.visibility == View.VISIBLE }
        // Takes the latest GATT opened to the watch's address, which is the one this screen made.
        val link = shadowOf(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.mac)).bluetoothGatts.last())
        assertTrue(link.isConnected)

        screen.pause().stop().destroy()   // the system closes the screen
        assertFalse("the watch is still connected", link.isConnected)
    }

    @Test
    fun j11TheMapsFirmwareNoticeLeadsIntoTheDownload() {
        signIn("0912345678")
        // The map reads this info call's stored device, so the upgrade notice concerns that watch.
        runBlocking { DeviceApi().findDeviceInfoApi() }   // the map's watch, as its device info call keeps it
        assertEquals("MA2024000101", DeviceDataStore.targetDeviceInfoData.productId)
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        val map = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<MapFragment>().first()

        // Called directly to show the notice. Confirming it starts the device check in upgrade
        // mode for the map's watch.
        map.showUpgradeDialog()
        assertEquals(map.getString(R.string.map_upgrade_hint), dialogText())
        clickDialog(R.id.btnDialogDone)
        waitFor("the watch check") { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CheckDeviceBLEActivity::class.java.name, intent.component!!.className)
        assertEquals("UpgradeDevice", intent.getStringExtra("PageType"))
        assertEquals("MA2024000101", intent.getStringExtra("device_product_id"))
        // The 4096-byte file named by the stored upgrade entry must already be on disk, so the
        // download finished before the check screen was started.
        assertEquals(4096, File(main.filesDir, DeviceDataStore.upgradeFileListData.upgradeFile.fileName).length())
    }
}
