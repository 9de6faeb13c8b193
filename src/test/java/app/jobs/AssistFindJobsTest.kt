/*
 * Runs the assist-find flows through the real activities under Robolectric against
 * StandInRunner.SERVER, and checks both the screens and the server's recorded state. signIn
 * prepares the login token, the family flag, the target product and the loaded option and device
 * data that the screens read. Activities started for a result are built from the captured intent,
 * and their result is fed back with receiveResult, as Android would deliver it. Because the server
 * is shared, tests read counts or timestamps before acting and compare only what follows.
 */
package app.jobs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.api.DeviceApi
import app.api.LoginApi
import app.api.OptionApi
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseWebActivity
import com.solnonia.mytracker.view.AssistCaseListActivity
import com.solnonia.mytracker.view.AssistCheckInfoActivity
import com.solnonia.mytracker.view.AssistClothingEditActivity
import com.solnonia.mytracker.view.AssistContactEditActivity
import com.solnonia.mytracker.view.AssistFindActivity
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.MapFragment
import com.solnonia.mytracker.view.PolicySearchActivity
import com.solnonia.mytracker.view.SetFragment
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.StandInRunner
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone

/** The assist-find jobs (J21-J25), run from the screens that start them against the stand-in server. */
@RunWith(StandInRunner::class)
class AssistFindJobsTest {

    /**
     * Shared with the other tests through the runner, so its arrays may already hold earlier
     * records.
     */
    private val server = StandInRunner.SERVER

    /** Signs the main account in on the stand-in OAuth page and stores what the app's login stores. */
    private fun signIn() {
        val page = get("/api/member/loginByOAuth?phoneNumber=0912345678")
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        // The token is stored in the encrypted preference under the same key the app reads at
        // startup.
        EncryptedPrefDelegate("LOGIN_TOKEN", "").value = DeviceDataStore.loginByPhoneNumberData.loginToken
        // false makes the run a main-account session, not a family-member one.
        EncryptedPrefDelegate("FAMILY_LOGIN", false).value = false
        DeviceDataStore.targetDeviceProductID = "MA2024000101"
        // These loads run after the login and target product are set; the screens opened later
        // read the options and device info they store.
        runBlocking { OptionApi().findAllOptionApi(); DeviceApi().findDeviceInfoApi(); DeviceApi().findTargetDeviceInfoApi() }
    }

    /**
     * Accepts either a full URL or a path relative to the server, such as the case pages' own
     * URLs.
     */
    private fun get(pathOrUrl: String) = NetworkHelper.client.newCall(Request.Builder()
        .url(if (pathOrUrl.startsWith("http")) pathOrUrl else server.baseUrl() + pathOrUrl).build()).execute().body!!.string()

    /**
     * Each round idles the main looper so posted callbacks run and sleeps 50 ms so background
     * calls can finish; after 10 seconds the assertion fails with "timed out waiting for" plus the
     * what text.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** The main screen as the app's notification path opens it (hyperlinkUrl "null": none). */
    private fun mainScreen(page: Int) = Robolectric.buildActivity(BottomNavigationActivity::class.java, Intent()
        .putExtra("StartPage", page).putExtra("hyperlinkUrl", "null")).setup().get()

    /**
     * Tabs live in the NavHostFragment's child fragment manager; this returns null while the
     * wanted tab is not yet added, which waitFor relies on.
     */
    private inline fun <reified T> tab(main: BottomNavigationActivity): T? {
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.fragments.firstOrNull { it is T } as T?
    }

    /**
     * Measures and lays out the list at exactly 1080 by 4000 pixels so view holders exist; without
     * a layout, findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Picks item i of the list dialog the app shows last (androidx dialogs of the edit screens). */
    private fun pickInLatestList(i: Int) {
        // The cast needs an androidx AlertDialog; a platform dialog here throws a
        // ClassCastException.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // A null view is allowed; the list's click listener gets position i.
        dialog.listView.performItemClick(null, i, i.toLong())
    }

    /**
     * Walks the latest dialog's decor view depth-first and joins every TextView's text with "|",
     * so contains() matches a title, message or button alike.
     */
    private fun latestDialogText(): String {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(ShadowDialog.getLatestDialog().window!!.decorView)
        return texts.joinToString("|")
    }

    /** The contact row's editor: the first title and the name 王大明 for the login phone, returned to the info screen. */
    private fun addContact(info: AssistCheckInfoActivity) {
        // The contact editor is started for a result; nextStartedActivityForResult takes that
        // request off the queue.
        info.binding.wearerContact.llItem.performClick()
        val contactAsked = shadowOf(info).nextStartedActivityForResult
        val contact = Robolectric.buildActivity(AssistContactEditActivity::class.java, contactAsked.intent).setup().get()
        // Title index 0 is the one later shown in parentheses after the name.
        contact.binding.recyclerView.row(0).findViewById<View>(R.id.llRelationship).performClick()
        pickInLatestList(0)
        contact.binding.recyclerView.row(0).findViewById<EditText>(R.id.etContactName).setText("王大明")
        // The back icon ends the editor and sets its result, which receiveResult then hands to the
        // info screen.
        contact.binding.actionBar.backIcon.performClick()
        shadowOf(info).receiveResult(contactAsked.intent, shadowOf(contact).resultCode, shadowOf(contact).resultIntent)
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Today's date as yyyy/MM/dd in GMT+08:00, the form in which the alert date preference is
     * compared.
     */
    private fun today() = SimpleDateFormat("yyyy/MM/dd").apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }.format(System.currentTimeMillis())

    @Test
    fun j21TheMapMenuOpensThePolicyWhoseNextRecordsItAndOpensTheInfoScreen() {
        signIn()
        EncryptedPrefDelegate("SHOWED_MAP_HINT", false).value = true
        val main = mainScreen(R.id.navigation_map)
        // Waits for both the four-item menu and the target's search service flag, since the map
        // loads them separately.
        waitFor("the map's menu") {
            tab<MapFragment>(main)?.let { it.view?.findViewById<GridView>(R.id.gvOptions)?.adapter?.count == 4 &&
                DeviceDataStore.targetSearchServiceInfo.searchService == "Y" } == true
        }
        val grid = tab<MapFragment>(main)!!.requireView().findViewById<GridView>(R.id.gvOptions)
        // Index 3 is the fourth option; if the grid has not laid out a child, a new View is passed
        // so the click still reaches the listener with position 3.
        grid.performItemClick(grid.getChildAt(3) ?: View(main), 3, 3)
        var opened: Intent? = null
        // nextStartedActivity removes the intent from Robolectric's queue, so also() keeps it for
        // the asserts.
        waitFor("AssistFindActivity") { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        assertEquals(AssistFindActivity::class.java.name, opened!!.component!!.className)

        val find = Robolectric.buildActivity(AssistFindActivity::class.java, opened).setup().get()
        // rootAppBar starts disabled and becomes enabled only after appBar is clicked.
        assertFalse(find.binding.rootAppBar.isEnabled)
        find.binding.appBar.performClick()
        assertTrue(find.binding.rootAppBar.isEnabled)
        find.binding.titleText.performClick()
        // titleText starts PolicySearchActivity, which is built from the intent taken off the
        // queue.
        val policy = Robolectric.buildActivity(PolicySearchActivity::class.java, shadowOf(find).nextStartedActivity).setup().get()
        val policyUrl = shadowOf(policy.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(server.baseUrl() + "/web/searchPolicyContent", policyUrl)
        // Fetches the loaded URL directly to check that the page's content is the policy.
        assertTrue(get(policyUrl).contains("Assisted search policy"))
        find.binding.doneText.performClick()
        val browser = shadowOf(find).nextStartedActivity
        // doneText opens the service page through an external ACTION_VIEW intent, not an in-app
        // screen.
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("http://servicecircle.mplusapp.com/a/88ec3b"), browser.data)

        // After the click, the screen finishes once the server has recorded the policy as read,
        // and the info screen is started.
        find.binding.rootAppBar.performClick()
        waitFor("the info screen") { find.isFinishing }
        assertEquals(AssistCheckInfoActivity::class.java.name, shadowOf(find).nextStartedActivity.component!!.className)
        val account = server.state().getAsJsonArray("accounts").map { it.asJsonObject }.first { it["phoneNumber"].asString == "0912345678" }
        // The server keeps a readPolicies list per account; "search" appearing there proves the
        // read was recorded.
        assertTrue(account.getAsJsonArray("readPolicies").any { it.asString == "search" })
    }

    @Test
    fun j21AWatchWithoutTheSearchServiceShowsItsHintAndOpensNothing() {
        signIn()
        // A second product whose search service is off; the wait below also checks productId so
        // data for the earlier product cannot satisfy it.
        DeviceDataStore.targetDeviceProductID = "MA2024000102"
        EncryptedPrefDelegate("SHOWED_MAP_HINT", false).value = true
        val main = mainScreen(R.id.navigation_map)
        waitFor("the map's menu") {
            tab<MapFragment>(main)?.view?.findViewById<GridView>(R.id.gvOptions)?.adapter?.count == 4 &&
                DeviceDataStore.targetSearchServiceInfo.productId == "MA2024000102"
        }
        val grid = tab<MapFragment>(main)!!.requireView().findViewById<GridView>(R.id.gvOptions)
        grid.performItemClick(grid.getChildAt(3) ?: View(main), 3, 3)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The hint dialog is recognized by containing the dialog_done_text string.
        assertTrue(latestDialogText().contains(string(R.string.dialog_done_text)))
        // The sleep and idle give any delayed start time to happen before checking that nothing
        // was started.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun j22NextUploadsTheCroppedAlbumPhotoSavesTheWearerAndSendsTheReportWithItsLists() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // filterNotNull drops null entries from AppSetup.storagePermissions before granting the
        // rest.
        shadowOf(app).grantPermissions(*AppSetup.storagePermissions.filterNotNull().toTypedArray())
        // the host has an album app and a crop app
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("com.android.camera.action.CROP").setType("image/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "host.crop"; name = "Crop" } })
        // Upload count before the flow; the final assertion expects exactly one more.
        val uploads = server.state().getAsJsonArray("uploads").size()
        val info = Robolectric.buildActivity(AssistCheckInfoActivity::class.java).setup().get()

        info.binding.editUserPhoto.clPhoto.performClick()
        // With a crop app present, item 1 of the chooser starts an ACTION_PICK album request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        // Returning an album URI makes the screen start the crop action next.
        val crop = shadowOf(info).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        // Writes the file the crop step is expected to leave, since no real crop app runs.
        File(AppSetup.picturesDirPath, "userImg.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16)) }
        // null data: the screen takes the photo from the file, not from the result intent.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null)

        info.binding.wearerGender.llItem.performClick()
        // Gender item 1 is saved as "female", as asserted after Next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        info.binding.wearerHeight.etItem.setText("123")
        info.binding.wearerLanguage.llItem.performClick()
        val languages = ShadowAlertDialog.getLatestAlertDialog()
        // Item 3 is added to the two languages already chosen, giving three in the text and zh, tw
        // and en in languageList.
        shadowOf(languages).clickOnItem(3)
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("國語、台語、英語", info.binding.wearerLanguage.tvItem.text.toString())

        info.binding.wearerClothing.llItem.performClick()
        val clothingAsked = shadowOf(info).nextStartedActivityForResult
        val clothing = Robolectric.buildActivity(AssistClothingEditActivity::class.java, clothingAsked.intent).setup().get()
        // clAdd adds a row, and llClothingType opens the type list, where item 0 is saved as
        // "top".
        clothing.binding.recyclerView.row(0).findViewById<View>(R.id.clAdd).performClick()
        clothing.binding.recyclerView.row(0).findViewById<View>(R.id.llClothingType).performClick()
        pickInLatestList(0)
        clothing.binding.recyclerView.row(0).findViewById<EditText>(R.id.etClothingDetail).setText("紅色外套")
        clothing.binding.actionBar.backIcon.performClick()
        shadowOf(info).receiveResult(clothingAsked.intent, shadowOf(clothing).resultCode, shadowOf(clothing).resultIntent)

        addContact(info)
        // Each contact shows as phone, name, then the title in parentheses.
        assertEquals("0912345678 王大明 (先生)", info.binding.wearerContact.tvItem.text.toString())

        val cases = server.state().getAsJsonArray("searchCases").size()
        // Next uploads the photo, updates the wearer and sends the report, then finishes the
        // screen; waitFor watches for that finish.
        info.binding.btnNext.performClick()
        waitFor("the report") { info.isFinishing }
        val state = server.state()
        assertEquals(uploads + 1, state.getAsJsonArray("uploads").size())
        val wearer = state.getAsJsonArray("devices").map { it.asJsonObject }.first { it["productId"].asString == "MA2024000101" }
            .getAsJsonObject("wearerInfo")
        assertEquals("123", wearer["height"].asString)
        assertEquals("female", wearer["gender"].asString)
        assertEquals(listOf("zh", "tw", "en"), wearer.getAsJsonArray("languageList").map { it.asString })
        assertEquals(cases + 1, state.getAsJsonArray("searchCases").size())
        val report = state.getAsJsonArray("searchCases").last().asJsonObject
        assertEquals("MA2024000101", report["productId"].asString)
        val sentContact = report.getAsJsonArray("contactInfoList")[0].asJsonObject
        // The report carries title code, name and phone exactly as picked in the contact editor.
        assertEquals(listOf("mr", "王大明", "0912345678"), listOf("titleCode", "familyName", "phoneNumber").map { sentContact[it].asString })
        val sentClothing = report.getAsJsonArray("clothingInfoList")[0].asJsonObject
        assertEquals(listOf("top", "紅色外套"), listOf("clothingCode", "clothingDesc").map { sentClothing[it].asString })

        // The saved gender names the wearer when the screen opens again.
        runBlocking { DeviceApi().findTargetDeviceInfoApi() }
        val again = Robolectric.buildActivity(AssistCheckInfoActivity::class.java).setup().get()
        assertTrue(again.binding.tvName.text.toString(), again.binding.tvName.text.endsWith(string(R.string.assist_female)))
    }

    @Test
    fun j22AFailedWearerUpdateOffersRetryOrGiveUpWithTheLoaderClosed() {
        signIn()
        val info = Robolectric.buildActivity(AssistCheckInfoActivity::class.java).setup().get()
        info.binding.wearerHeight.etItem.setText("123")
        addContact(info)

        // failNext makes only the next addWearerInfo request fail.
        server.failNext("addWearerInfo")
        info.binding.btnNext.performClick()
        // Matches any shown dialog whose tv_info text equals the given string, so the loader and
        // the retry dialog can be told apart.
        fun showing(text: String) = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.tv_info)?.text?.toString() == text }
        waitFor("the retry dialog") { showing(string(R.string.text_update_error)) }
        // The loading dialog must be closed while the retry choice is shown.
        assertFalse("the loading dialog still shows", showing(string(R.string.dialog_loading)))
        assertFalse(info.isFinishing)
    }

    @Test
    fun j22WithoutACropAppOnlyTheCameraIsOfferedAndItsPictureIsTakenAsTheFile() {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*AppSetup.storagePermissions.filterNotNull().toTypedArray())
        val info = Robolectric.buildActivity(AssistCheckInfoActivity::class.java).setup().get()
        info.binding.editUserPhoto.clPhoto.performClick()
        val chooser = ShadowAlertDialog.getLatestAlertDialog()
        // Without a resolver for the crop action, the chooser offers the camera item alone.
        assertEquals(listOf(string(R.string.text_camera)), shadowOf(chooser).items.map { it.toString() })
        shadowOf(chooser).clickOnItem(0)
        val shot = shadowOf(info).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        // the camera app writes the picture where the app asked it to
        val picture = File(AppSetup.picturesDirPath, info.photoFileName)
        picture.apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16)) }
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null)
        // The taken picture becomes photoPath even though the camera result intent is null.
        assertEquals(picture.path, info.photoPath)
    }

    @Test
    fun j22BlankFieldsAreMarkedAndNothingIsSent() {
        signIn()
        val info = Robolectric.buildActivity(AssistCheckInfoActivity::class.java).setup().get()
        // Weight is emptied so that Next finds a blank required field.
        info.binding.wearerWeight.etItem.setText("")
        // Requests logged from this time on are checked for the three send calls.
        val since = System.currentTimeMillis()
        info.binding.btnNext.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(latestDialogText().contains(string(R.string.text_input_error)))
        val marked = ContextCompat.getColor(info, R.color.info_not_input_bg)
        // Blank rows get the info_not_input_bg color as a ColorDrawable background.
        assertEquals(marked, (info.binding.wearerWeight.llItem.background as ColorDrawable).color)
        // the contact row is marked until the contact screen returns a title
        assertEquals(marked, (info.binding.wearerContact.llItem.background as ColorDrawable).color)
        // as? allows a non-color background on a filled row; only the marked color is excluded.
        assertNotEquals(marked, (info.binding.wearerHeight.llItem.background as? ColorDrawable)?.color)
        assertFalse(info.isFinishing)
        // None of the three APIs may appear in the request log after since.
        assertTrue(server.state().getAsJsonArray("requestLog").map { it.asJsonObject }
            .none { it["time"].asLong >= since && it["api"].asString in listOf("uploadFile", "addWearerInfo", "addMissingPeopleInfo") })
    }

    @Test
    fun j23ClothingRowsAreDeletedInEditModeAddedTypedDescribedAndReturned() {
        signIn()
        // One row is brought in as three parallel lists: type codes, shown type names and
        // descriptions, matched by index.
        val clothing = Robolectric.buildActivity(AssistClothingEditActivity::class.java, Intent()
            .putExtra("CLOTHING_TYPE_TEXT", arrayListOf("top")).putExtra("CLOTHING_SHOW_TYPE_TEXT", arrayListOf("上衣"))
            .putExtra("CLOTHING_SHOW_TEXT", arrayListOf("白襯衫"))).setup().get()
        val rows = clothing.binding.recyclerView
        // edit mode: the row brought in is deleted
        clothing.binding.actionBar.boardText.performClick()
        assertEquals(View.VISIBLE, rows.row(0).findViewById<View>(R.id.llEdit).visibility)
        // Deleting a row enables doneText, which then leaves edit mode.
        rows.row(0).findViewById<View>(R.id.ivTrash).performClick()
        assertTrue(clothing.binding.actionBar.doneText.isEnabled)
        clothing.binding.actionBar.doneText.performClick()
        // With the only row deleted, row 0 is the add row.
        rows.row(0).findViewById<View>(R.id.clAdd).performClick()
        rows.row(0).findViewById<View>(R.id.llClothingType).performClick()
        // Item 2 of the type list is shown by name on the row and returned as the code "shoes".
        pickInLatestList(2)
        assertEquals("鞋子", rows.row(0).findViewById<TextView>(R.id.tvClothingType).text.toString())
        // a chosen type with no description may not go back
        clothing.binding.actionBar.backIcon.performClick()
        // A type without a description blocks the return with the null-data alert.
        assertTrue(latestDialogText().contains(string(R.string.assist_null_data_alert)))
        assertFalse(clothing.isFinishing)
        rows.row(0).findViewById<EditText>(R.id.etClothingDetail).setText("藍色布鞋")
        clothing.binding.actionBar.backIcon.performClick()
        assertTrue(clothing.isFinishing)
        // The clothing editor returns result code 3 with the three parallel lists.
        assertEquals(3, shadowOf(clothing).resultCode)
        val result = shadowOf(clothing).resultIntent
        assertEquals(arrayListOf("shoes"), result.getStringArrayListExtra("CLOTHING_TYPE_TEXT"))
        assertEquals(arrayListOf("鞋子"), result.getStringArrayListExtra("CLOTHING_SHOW_TYPE_TEXT"))
        assertEquals(arrayListOf("藍色布鞋"), result.getStringArrayListExtra("CLOTHING_SHOW_TEXT"))
    }

    @Test
    fun j24ContactsStartWithTheLoginPhoneNeedATitleAndNameAndAreReturned() {
        signIn()
        val info = Robolectric.buildActivity(AssistCheckInfoActivity::class.java).setup().get()
        info.binding.wearerContact.llItem.performClick()
        val asked = shadowOf(info).nextStartedActivityForResult
        // The contact editor is requested with request code 4, the same value it later returns as
        // its result code.
        assertEquals(4, asked.requestCode)
        val contact = Robolectric.buildActivity(AssistContactEditActivity::class.java, asked.intent).setup().get()
        val rows = contact.binding.recyclerView
        // The first row starts with the login phone already filled in.
        assertEquals("0912345678", rows.row(0).findViewById<EditText>(R.id.etContactPhone).text.toString())
        // Row 1's clAdd adds a second contact, and title item 1 becomes "ms".
        rows.row(1).findViewById<View>(R.id.clAdd).performClick()
        rows.row(1).findViewById<View>(R.id.llRelationship).performClick()
        pickInLatestList(1)
        rows.row(1).findViewById<EditText>(R.id.etContactName).setText("林小姐")
        rows.row(1).findViewById<EditText>(R.id.etContactPhone).setText("0922000333")
        // the first row still has no title or name
        contact.binding.actionBar.backIcon.performClick()
        assertTrue(latestDialogText().contains(string(R.string.assist_null_data_alert)))
        assertFalse(contact.isFinishing)
        rows.row(0).findViewById<View>(R.id.llRelationship).performClick()
        pickInLatestList(0)
        rows.row(0).findViewById<EditText>(R.id.etContactName).setText("王大明")
        contact.binding.actionBar.backIcon.performClick()
        // The message prints the editor's lists, so a failed check shows what each row held.
        assertEquals("${contact.titleShowTexts} ${contact.showNameTexts} ${contact.showPhoneTexts}", 4, shadowOf(contact).resultCode)
        shadowOf(info).receiveResult(asked.intent, shadowOf(contact).resultCode, shadowOf(contact).resultIntent)
        // Contacts are joined by newlines in row order, each with its title in parentheses.
        assertEquals("0912345678 王大明 (先生)\n0922000333 林小姐 (小姐)", info.binding.wearerContact.tvItem.text.toString())
        // The info screen keeps the title codes in the same order as the rows.
        assertEquals(listOf("mr", "ms"), info.contactInfoList.map { it.titleCode })
    }

    @Test
    fun j25ACaseFromSettingsOpensItsPageWhoseSubmitAnswerRecordsTheAlertDateAndReturnsToTheMainScreen() {
        signIn()
        val main = mainScreen(R.id.navigation_set)
        waitFor("the settings tab") { tab<SetFragment>(main)?.view != null }
        // llSetAssist opens the case list screen.
        tab<SetFragment>(main)!!.requireView().findViewById<View>(R.id.llSetAssist).performClick()
        val listIntent = shadowOf(main).nextStartedActivity
        assertEquals(AssistCaseListActivity::class.java.name, listIntent.component!!.className)
        val list = Robolectric.buildActivity(AssistCaseListActivity::class.java, listIntent).setup().get()
        waitFor("the case list") { (list.binding.recyclerView.adapter?.itemCount ?: 0) > 0 }
        // contentLayout is hidden once the list has cases.
        assertEquals(View.GONE, list.binding.contentLayout.visibility)
        val case = DeviceDataStore.searchCaseInfoListData.searchCaseInfoList[0]
        list.binding.recyclerView.row(0).performClick()
        val webIntent = shadowOf(list).nextStartedActivity
        // The case row opens BaseWebActivity with the case's browseUrl in web_url.
        assertEquals(case.browseUrl, webIntent.getStringExtra("web_url"))

        val web = Robolectric.buildActivity(BaseWebActivity::class.java, webIntent).setup().get()
        val webView = web.binding.webView
        assertEquals(case.browseUrl, shadowOf(webView).lastLoadedUrl)
        // the WebView host: the case page's form is submitted and the answer page is loaded
        val form = get(case.browseUrl).substringAfter("<form")
        val submitUrl = server.baseUrl() + form.substringAfter("action=\"").substringBefore("\"") +
            "?caseNumber=" + form.substringAfter("name=\"caseNumber\" value=\"").substringBefore("\"")
        val answer = get(submitUrl)
        val client = shadowOf(webView).webViewClient
        // The client's callbacks are called as the WebView would call them; on finish the page
        // loads the script that reads the pre element.
        client.onPageStarted(webView, submitUrl, null)
        client.onPageFinished(webView, submitUrl)
        assertEquals("javascript:window.STRING_HTML.getHtml(document.getElementsByTagName('pre')[0].innerHTML);", shadowOf(webView).lastLoadedUrl)
        // ...and runs that script: the page's <pre> goes to the app's bridge
        val bridge = shadowOf(webView).getJavascriptInterface("STRING_HTML") as BaseWebActivity.JavascriptBridge
        // The bridge is called from its own thread, as the WebView's bridge thread would call it,
        // and join waits for it.
        Thread { bridge.getHtml(answer.substringAfter("<pre").substringAfter(">").substringBefore("</pre>")) }
            .apply { start(); join() }      // the WebView's JavaBridge thread
        // Runs the main-thread work the bridge posted: storing the date, closing the page and
        // starting the main screen.
        shadowOf(Looper.getMainLooper()).idle()

        // The server recorded a submission for this case number.
        assertTrue(server.state().getAsJsonArray("searchSubmissions").any { it.asJsonObject["caseNumber"].asString == case.caseNumber })
        // the map's case alert reads this key (J14)
        assertEquals(today(), EncryptedPrefDelegate("KEY_ASSIST_ALERT_TIME" + DeviceDataStore.targetDeviceProductID, "").value)
        val back = shadowOf(web).nextStartedActivity
        assertEquals(BottomNavigationActivity::class.java.name, back.component!!.className)
        // The main screen is started with CLEAR_TOP and NEW_TASK, so the web page and list are
        // cleared off the stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, back.flags)
    }

    @Test
    fun j25ARefusedSubmitRecordsNoDateAndStaysOnThePage() {
        signIn()
        val key = "KEY_ASSIST_ALERT_TIME" + DeviceDataStore.targetDeviceProductID
        // Preset to an old date so any overwrite by the refused answer would show.
        EncryptedPrefDelegate(key, "").value = "2000/01/01"
        val web = Robolectric.buildActivity(BaseWebActivity::class.java, Intent()
            .putExtra("web_url", server.baseUrl() + "/web/searchCase/SC0001").putExtra("WEB_TITLE", "")).setup().get()
        // An unknown case number gives an answer the server refuses.
        val answer = get("/web/search/case/submitSearch?caseNumber=NOSUCH")
        val bridge = shadowOf(web.binding.webView).getJavascriptInterface("STRING_HTML") as BaseWebActivity.JavascriptBridge
        Thread { bridge.getHtml(answer.substringAfter("<pre").substringAfter(">").substringBefore("</pre>")) }
            .apply { start(); join() }      // the WebView's JavaBridge thread
        shadowOf(Looper.getMainLooper()).idle()
        // The refusal is shown in a dialog carrying the server's message.
        assertTrue(latestDialogText().contains("no such case number"))
        assertEquals("2000/01/01", EncryptedPrefDelegate(key, "").value)
        // Nothing is started, so the web page stays open.
        assertEquals(null, shadowOf(web).nextStartedActivity)
    }
}
