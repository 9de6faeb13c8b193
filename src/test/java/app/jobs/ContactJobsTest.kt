/*
 * Drives the contact form end to end under Robolectric. signIn logs the test account in against
 * StandInRunner.SERVER and loads what the app loads at start. openForm reaches ContactActivity
 * through the settings tab, and pick, type and a send click fill and submit the form. The send
 * runs off the main thread, so waitFor keeps idling the main looper until the result dialog
 * appears, and messages reads what the server stored so each field can be checked. The second test
 * checks that invalid input is stopped before anything reaches the server.
 */
package app.jobs

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.api.DeviceApi
import app.api.LoginApi
import app.api.OptionApi
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.ContactActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.StandInRunner

/** J48: the contact-us form from the settings tab to the message the server holds. */
@RunWith(StandInRunner::class)
class ContactJobsTest {

    private fun signIn() {
        // Fetches the server's OAuth login page for the number and takes the text of its first pre
        // element. substringAfter("<pre") and then ">" skips any attributes, and substringBefore
        // ends the text at the closing tag; that text is what loginByPhoneNumber is given.
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(StandInRunner.SERVER.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        // Assigning to this delegated local calls the delegate's setter, which stores the login
        // token under LOGIN_TOKEN; the variable is never read back here.
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        // what the start and the map load before the settings tab is used
        runBlocking { OptionApi().findAllOptionApi(); DeviceApi().findDeviceInfoApi() }
    }

    /** Settings tab -> contact-us row, as the user opens the form. */
    private fun openForm(): ContactActivity {
        // StartPage selects the settings tab as the first page, so the contact row exists once
        // setup and idle have run.
        val intent = Intent(RuntimeEnvironment.getApplication(), BottomNavigationActivity::class.java).putExtra("StartPage", R.id.navigation_set)
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        idle()
        main.findViewById<View>(R.id.llContactUs).performClick()
        // Robolectric records started activities instead of launching them. The test takes the
        // recorded intent, checks its target and builds ContactActivity from it, so the form gets
        // the same extras the click put in.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ContactActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(ContactActivity::class.java, opened).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper each round so that
     * callbacks posted by background work run. Returns the first non-null value of what; otherwise
     * it fails with timed out.
     */
    private fun <T> waitFor(what: () -> T?): T {
        for (i in 0 until 100) {
            idle()
            what()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    private fun pick(form: ContactActivity, field: Int, item: String) {
        form.findViewById<View>(field).performClick()
        // The field's click shows a list AlertDialog. Its adapter labels are read in order and the
        // item is clicked by its index, so the label given must match exactly.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        shadowOf(dialog).clickOnItem(items.indexOf(item))
        idle()
    }

    private fun type(form: ContactActivity, field: Int, text: String) = form.findViewById<TextView>(field).setText(text)

    /**
     * Null when no dialog is showing or the latest dialog has no tv_info, so callers can poll it
     * until text appears.
     */
    private fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tv_info)?.text?.toString()

    /**
     * An empty list when the server state has no contactMessages yet, so counting before the first
     * send gives 0.
     */
    private fun messages() = StandInRunner.SERVER.state().getAsJsonArray("contactMessages")?.map { it.asJsonObject } ?: emptyList()

    @Test
    fun aMissingPersonReportIsSentWithTheChosenWatchAndTheFormCloses() {
        signIn()
        val form = openForm()
        // The phone number comes prefilled from the signed-in account, and the watch row is shown.
        assertEquals("0912345678", form.binding.edPhoneNumber.text.toString())
        assertEquals(View.VISIBLE, form.binding.llProductId.visibility)

        pick(form, R.id.edProductId, "爺爺的手錶")
        pick(form, R.id.edQuestionType, "走失事件")
        // Choosing this category makes stipRowA visible before its frequency and place fields are
        // filled.
        assertEquals(View.VISIBLE, form.binding.stipRowA.visibility)
        pick(form, R.id.edOccurrenceFrequency, "經常發生")
        pick(form, R.id.edCounty, "臺北市")
        pick(form, R.id.edOccurrenceTownship, "信義區")
        type(form, R.id.edEventLocation, "市府站二號出口")
        type(form, R.id.edQuestionDescription, "爺爺在捷運站走失")
        type(form, R.id.edName, "王小明")
        type(form, R.id.edEmail, "ming.wang@mail.example")
        // Counting first lets drop(before).single() below demand exactly one new message, whatever
        // earlier tests left on the server.
        val before = messages().size
        form.findViewById<View>(R.id.btnSend).performClick()

        assertEquals(form.getString(R.string.contact_msg_send_success),
            waitFor { dialogText()?.takeIf { it != form.getString(R.string.dialog_loading) } })   // past the loading dialog
        val sent = messages().drop(before).single()
        // Each expectation pairs a picked label with the value the server stored: the watch label
        // with its product id, the category with missing, the city label with TPE. The pickers
        // therefore send codes rather than the labels shown, while the typed location is sent as
        // written.
        assertEquals("MA2024000102", sent["productId"].asString)
        assertEquals("missing", sent["categoryCode"].asString)
        assertEquals("0912345678", sent["phoneNumber"].asString)
        assertEquals("often", sent["eventFrequency"].asString)
        assertEquals("TPE", sent["eventCity"].asString)
        assertEquals("110", sent["eventDistrict"].asString)
        assertEquals("市府站二號出口", sent["eventLocation"].asString)

        // The done button of the success dialog closes the form, which isFinishing confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogDone).performClick()
        assertTrue(form.isFinishing)
    }

    @Test
    fun theFormsChecksStopTheSendWithTheAppsMessages() {
        signIn()
        val form = openForm()
        val before = messages().size
        val send = form.findViewById<View>(R.id.btnSend)

        // blank fields: the error line, nothing sent
        send.performClick()
        assertEquals(View.VISIBLE, form.binding.tvErr.visibility)

        // a STIP category needs its own fields too
        pick(form, R.id.edQuestionType, "走失事件")
        type(form, R.id.edQuestionDescription, "走失")
        type(form, R.id.edName, "王小明")
        type(form, R.id.edEmail, "ming.wang@mail.example")
        pick(form, R.id.edProductId, "小明的手錶")
        send.performClick()
        // The category, description, name, e-mail and watch are filled, but the category's own
        // rows are still blank, so tvErr stays visible.
        assertEquals(View.VISIBLE, form.binding.tvErr.visibility)

        // a bad e-mail and, once the user retypes the phone, a bad phone number
        pick(form, R.id.edQuestionType, "裝置問題")
        type(form, R.id.edEmail, "ming.wang@")
        val phone = form.binding.edPhoneNumber
        val t = SystemClock.uptimeMillis()
        // A down-then-up touch on the phone field clears its prefilled number, as the next
        // assertion shows; the test then types a five-digit number.
        phone.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        phone.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals("", phone.text.toString())
        phone.setText("12345")
        send.performClick()
        assertEquals(View.GONE, form.binding.tvErr.visibility)
        // Both failures are reported in one dialog, the e-mail message first and the phone message
        // second, joined by 、.
        assertEquals(form.getString(R.string.contact_error_msg_email) + "、" + form.getString(R.string.contact_error_msg_phone_number), dialogText())

        // Waits briefly and idles, so that any request that had been sent would reach the server
        // before the message count is compared.
        Thread.sleep(300)
        idle()
        assertEquals(before, messages().size)
    }
}
