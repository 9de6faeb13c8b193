package app.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.api.LoginApi
import app.network.NetworkHelper
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.view.CheckBLEFileActivity
import com.solnonia.mytracker.view.CheckDeviceBLEActivity
import com.solnonia.mytracker.view.CheckPhoneBLEActivity
import com.solnonia.mytracker.view.SearchBLEDeviceActivity
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInRunner
import standin.StandInWatch
import java.io.File

/** Adding a watch over BLE, firmware check and update, swapping a watch: against the stand-in watch and server. */
@RunWith(StandInRunner::class)
class BleJobsTest {
    private val server = StandInRunner.SERVER

    @Before
    fun signInWithBluetoothOn() {
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(*AppSetup.bluetoothPermissions.filterNotNull().toTypedArray())
        StandInWatch.phoneBluetooth(true)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    private fun dialogText(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_info).text.toString()

    private fun clickDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        waitFor("${type.simpleName} to start") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun softwareVersion(productId: String): String = server.state().getAsJsonArray("devices")
        .map { it.asJsonObject }.first { it.get("productId").asString == productId }.get("softwareVersion").asString

    @Test
    fun j27FirmwareCheckDownloadsTheImageAndTheWatchTakesItOverBle() {
        val watch = StandInWatch(server, "MA2024000101", "00:11:22:33:44:01").apply { advertise() }
        val check = Robolectric.buildActivity(CheckBLEFileActivity::class.java, Intent()
            .putExtra("device_product_id", "MA2024000101").putExtra("firmwareVersion", "1.0.3")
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
        assertEquals("MA2024000101", (search.findViewById<RadioGroup>(R.id.rgDevice).getChildAt(0) as TextView).text.toString())
        start.performClick()
        waitFor("the update to finish") { search.findViewById<View>(R.id.btnBLEDone).visibility == View.VISIBLE }

        assertEquals(search.getString(R.string.upgrade_file_end_ble), search.findViewById<TextView>(R.id.tvOTAStatus).text.toString())
        assertEquals(100, search.findViewById<ProgressBar>(R.id.pbOTA).progress)
        val downloaded = File(search.filesDir, "MA-firmware-1.0.4.bin").readBytes()
        assertEquals(4096, downloaded.size)
        assertArrayEquals(downloaded, watch.firmware)
        assertEquals("1.0.4", softwareVersion("MA2024000101"))
    }
}
