/*
 * Runs the family-member screens against StandInRunner.SERVER. Tests reach SetRelativeActivity
 * from AccountInfoActivity, or build the add and code screens directly, and drive them by clicks.
 * follow builds each next screen from the intent Robolectric recorded. until polls while idling
 * the main looper, because list loads, saves and code requests return asynchronously. Results are
 * checked against the families array the server holds, and the third test logs in with an issued
 * code to show that it works.
 */
package app.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.DeviceApi
import app.api.LoginApi
import app.api.RelativeApi
import app.config.DeviceDataStore
import app.model.FamilyAuthInfoData
import app.model.FamilyInfoData
import app.model.FamilyUpdateData
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.google.gson.JsonObject
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.AccountInfoActivity
import com.solnonia.mytracker.view.SetRelativeActivity
import com.solnonia.mytracker.view.SetRelativeAddActivity
import com.solnonia.mytracker.view.SetRelativeCodeActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInRunner

/** Family members (J46, J47): their list, renaming and deleting, adding one and giving a login code. */
@RunWith(StandInRunner::class)
class FamilyJobsTest {

    private val server = StandInRunner.SERVER

    private fun signIn() = runBlocking {
        // Logs in with the text of the page's pre element, stores the token through
        // EncryptedPrefDelegate and loads the watches, all inside one runBlocking, so sign-in
        // completes before any screen is built.
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        DeviceApi().findDeviceInfoApi()
    }

    /**
     * Polls up to 100 rounds 100 ms apart, idling the main looper each time, and fails with what
     * in the message.
     */
    private fun until(what: String, check: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun families(): List<JsonObject> = server.state().getAsJsonArray("families").map { it.asJsonObject }

    /** AccountInfoActivity's family row, clicked: the screen it opens, with its list loaded. */
    private fun openFamilyScreen(): SetRelativeActivity {
        val account = Robolectric.buildActivity(AccountInfoActivity::class.java).setup().get()
        account.binding.llFamilySetup.performClick()
        val intent = shadowOf(account).nextStartedActivity
        assertEquals(SetRelativeActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(SetRelativeActivity::class.java, intent).setup().get()
        // Waits for at least one laid-out row and for the refresh spinner to stop, so the rows
        // reflect the finished load.
        until("family rows") { screen.binding.rvRelative.childCount > 0 && !screen.binding.swipeRefreshLayoutRelative.isRefreshing }
        return screen
    }

    /**
     * Only attached children are searched, so a row not yet laid out gives null, just as a missing
     * one does.
     */
    private fun rowNamed(list: RecyclerView, name: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == name }

    /** The screen the last click opened (earlier starts, already followed, are passed over). */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // Intents started before the last click stay queued, so non-matching ones are consumed and
        // skipped until one targets type. If none does, assertNotNull fails.
        var started = shadowOf(from).nextStartedActivity
        while (started != null && started.component?.className != type.name) started = shadowOf(from).nextStartedActivity
        assertNotNull("${type.simpleName} started", started)
        return Robolectric.buildActivity(type, started).setup().get()
    }

    @Test
    fun aMemberIsListedRenamedAndDeleted() {
        signIn()
        val added = runBlocking {
            // The member is added through the API before the screen opens. Its familyId is then
            // read from the list DeviceDataStore holds after the call, so the test knows which
            // server record to follow.
            RelativeApi().updateAllFamilyApi(arrayListOf(FamilyUpdateData(nickName = "阿姨", productIdList = arrayListOf("MA2024000101"), updateType = "add")))
            DeviceDataStore.familyInfoListData.familyInfoList.first { it.nickName == "阿姨" }.familyId
        }
        val screen = openFamilyScreen()
        // The count label must equal the number of family records owned by member 1001 in the
        // server state.
        val mine = families().filter { it["ownerMemberId"].asLong == 1001L }
        assertEquals(mine.size.toString(), screen.binding.contentRelative.tvRelativeCount.text.toString())
        assertTrue(rowNamed(screen.binding.rvRelative, "阿姨") != null)

        // rename: edit mode, the row's edit icon, a new name, done
        screen.binding.clActionBar.tvRelativeModifyActionBar.performClick()
        // Edit mode shows the row's edit icon, and the wait is for the icon to be shown, not
        // merely present.
        until("edit mode") { rowNamed(screen.binding.rvRelative, "阿姨")!!.findViewById<View>(R.id.ivEdit).isShown }
        rowNamed(screen.binding.rvRelative, "阿姨")!!.findViewById<View>(R.id.ivEdit).performClick()
        val edit = follow(screen, SetRelativeAddActivity::class.java)
        assertEquals("阿姨", edit.binding.etName.text.toString())
        edit.binding.etName.setText("小阿姨")
        edit.binding.btnDone.performClick()
        // The rename is checked on the server by familyId, since the name itself has changed.
        until("renamed on the server") { families().any { it["familyId"].asLong == added && it["nickName"].asString == "小阿姨" } }

        // delete: back on the list (reloaded), trash icon, confirm
        screen.callFindAllFamilyApi()
        until("renamed row") { rowNamed(screen.binding.rvRelative, "小阿姨") != null }
        screen.binding.clActionBar.tvRelativeModifyActionBar.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        rowNamed(screen.binding.rvRelative, "小阿姨")!!.findViewById<View>(R.id.ivTrash).performClick()
        // The confirmation dialog's done button sends the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogDone).performClick()
        until("deleted on the server") { families().none { it["familyId"].asLong == added } }
        // The success text is awaited, and then the renamed row must be gone from the list.
        until("success dialog") { dialogText() == screen.getString(R.string.text_relative_del_success) }
        assertNull(rowNamed(screen.binding.rvRelative, "小阿姨"))
    }

    private fun dialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_info)?.text?.toString()

    @Test
    fun theAddFormAsksForANameAndAWatchBeforeSending() {
        signIn()
        val before = families().size
        val add = Robolectric.buildActivity(SetRelativeAddActivity::class.java).setup().get()
        add.binding.btnDone.performClick()
        // With no name and no watch, one combined message is shown.
        assertEquals(add.getString(R.string.err_relative_name_and_choose_null), dialogText())
        add.binding.etName.setText("舅舅")
        add.binding.btnDone.performClick()
        // With a name but no watch checked, only the watch message remains.
        assertEquals(add.getString(R.string.err_relative_choose_null), dialogText())
        // A one-space name with a watch checked still fails as an empty name, so whitespace counts
        // as no name.
        add.binding.etName.setText(" ")
        // Watch checkboxes are found by a tag equal to the product id.
        add.binding.llDevice.findViewWithTag<CheckBox>("MA2024000101").isChecked = true
        add.binding.btnDone.performClick()
        assertEquals(add.getString(R.string.err_relative_name_null), dialogText())
        // None of the three attempts reached the server.
        assertEquals(before, families().size)
    }

    @Test
    fun anAddedMemberGetsACodeThatLogsThemIn() {
        signIn()
        val screen = openFamilyScreen()
        val list = screen.binding.rvRelative
        // The list's last row opens the add form, as follow asserts below.
        list.getChildAt(list.childCount - 1).performClick()
        val add = follow(screen, SetRelativeAddActivity::class.java)
        add.binding.etName.setText("舅舅")
        add.binding.llDevice.findViewWithTag<CheckBox>("MA2024000101").isChecked = true
        add.binding.btnDone.performClick()
        // peekNextStartedActivity checks without consuming the intent, which follow then takes.
        until("code screen") { shadowOf(add).peekNextStartedActivity() != null }
        val code = follow(add, SetRelativeCodeActivity::class.java)
        until("auth code") { code.binding.tvAuthCode.text.isNotEmpty() }
        val member = families().first { it["nickName"].asString == "舅舅" }
        // The number and code shown must match the new member's record on the server.
        assertEquals(member["authNumber"].asString, code.binding.tvAuthNumber.text.toString())
        assertEquals(member["authCode"].asString, code.binding.tvAuthCode.text.toString())
        assertEquals(View.VISIBLE, code.binding.llCode.visibility)

        code.binding.btnShare.performClick()
        val share = shadowOf(code).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // Sharing starts an ACTION_SEND whose text contains the code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(member["authCode"].asString))

        val login = runBlocking { LoginApi().loginByAuthCode(code.binding.tvAuthNumber.text.toString(), code.binding.tvAuthCode.text.toString()) }
        // The issued code logs in, and the session lists only the watch checked on the add form.
        assertEquals("200", login.code)
        assertEquals(listOf("MA2024000101"), DeviceDataStore.loginByPhoneNumberData.productIdList)
    }

    @Test
    fun anExpiredCodeIsClearedCannotBeSharedAndANewOneCanBeHad() {
        signIn()
        val expired = FamilyInfoData(familyId = 501, nickName = "奶奶", familyAuthInfo = FamilyAuthInfoData(familyId = 501,
            authNumber = "0955000111", authCode = "123456", expirationTime = System.currentTimeMillis() - 60_000))
        val code = Robolectric.buildActivity(SetRelativeCodeActivity::class.java, Intent().putExtra("familyInfoData", expired)).setup().get()
        // An expired code is blanked, and the countdown reads 00:00.
        assertEquals("", code.binding.tvAuthCode.text.toString())
        assertEquals("00:00", code.binding.tvCountdown.text.toString())
        code.binding.btnShare.performClick()
        // Share starts nothing while no code is shown.
        assertNull(shadowOf(code).nextStartedActivity)

        code.binding.btnGetCode.performClick()
        until("new code") { code.binding.tvAuthCode.text.isNotEmpty() }
        // The new code shown is the one the server now stores for family 501.
        assertEquals(families().first { it["familyId"].asLong == 501L }["authCode"].asString, code.binding.tvAuthCode.text.toString())
    }
}
