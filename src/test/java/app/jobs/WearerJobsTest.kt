/*
 * Edits a watch's name and its wearer's profile and photo through SetDeviceWearerActivity, then
 * checks what the server stores. Each test signs in, builds the screen for a device-list index,
 * sets fields through the fragments' bindings and the dialogs their rows open, and presses back.
 * Back either marks blank fields and shows an error, or saves and finishes the screen. The product
 * ID, read from a static on the activity, keys every server lookup, and pickers that lead to a
 * free-text screen are answered by typeOther, which runs EditTextActivity and hands its result
 * back.
 */
package app.jobs

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.solnonia.mytracker.AppSetup
import java.io.File
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.api.DeviceApi
import app.api.LoginApi
import app.api.OptionApi
import app.binding.OtherBinding
import app.binding.WearerGenderBinding
import app.binding.WearerMeasureBinding
import app.config.DeviceDataStore
import app.network.NetworkHelper
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.EditTextActivity
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.StandInRunner

/** The watch's name and the wearer's profile (and photo), against the stand-in server. */
@RunWith(StandInRunner::class)
class WearerJobsTest {

    /**
     * This server is shared with the other job tests, so a rename made here stays visible to them.
     */
    private val server = StandInRunner.SERVER

    /** Signs the main account in as LoginApiTest does and loads its watches as the map does. */
    private fun signIn() = runBlocking {
        // The login response's JSON is cut out of its pre element as the body for
        // loginByPhoneNumber; a missing tag leaves the whole page, since substringAfter and
        // substringBefore return the input unchanged when no delimiter is found.
        val page = NetworkHelper.client.newCall(Request.Builder()
            .url(server.baseUrl() + "/api/member/loginByOAuth?phoneNumber=0912345678").build()).execute().body!!.string()
        LoginApi().loginByPhoneNumber(page.substringAfter("<pre").substringAfter(">").substringBefore("</pre>"))
        // Assigning the delegated local stores the token in encrypted preferences under
        // LOGIN_TOKEN; it is not read again here.
        var token: String by EncryptedPrefDelegate("LOGIN_TOKEN", "")
        token = DeviceDataStore.loginByPhoneNumberData.loginToken
        OptionApi().findAllOptionApi()
        DeviceApi().findDeviceInfoApi()
    }

    /**
     * The loop makes up to 100 rounds of looper idle, check and 100 ms sleep, roughly 10 s in all,
     * before it fails with the description.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The settings screen of the watch at [index], as a device-list row opens it. */
    private fun settings(index: Int): ActivityController<SetDeviceWearerActivity> =
        Robolectric.buildActivity(SetDeviceWearerActivity::class.java, Intent().putExtra("device_choose_i", index)).setup()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * The server's current JSON is read on each call; first throws if no device has the product
     * ID.
     */
    private fun watch(productId: String) = server.state().getAsJsonArray("devices").map { it.asJsonObject }
        .first { it.get("productId").asString == productId }

    /** The "other" text screen the picker opened: its hint, the typed text, back; its result goes home. */
    private fun typeOther(screen: SetDeviceWearerActivity, hint: Int, text: String) {
        // This consumes the next start-for-result; the picker must have opened EditTextActivity
        // with the expected hint resource's text.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(EditTextActivity::class.java.name, request.intent.component!!.className)
        assertEquals(string(hint), request.intent.getStringExtra("editHintText"))
        val edit = Robolectric.buildActivity(EditTextActivity::class.java, request.intent).setup().get()
        (edit.binding.grayLine as EditText).setText(text)
        // Clicking the container leaves the text screen. It must then be finishing, and its result
        // code and intent are delivered back to the settings screen as the return from that
        // request.
        edit.binding.container.performClick()
        assertTrue(edit.isFinishing)
        shadowOf(screen).receiveResult(request.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
    }

    /** Name and profile edited through the real rows and pickers, saved on back, shown on reopening. */
    @Test
    fun j33TheWatchNameAndWearerProfileAreSavedAndShownAgain() {
        signIn()
        val controller = settings(1)
        val screen = controller.get()
        // The product ID is read from a static right after this screen is built, so it names the
        // watch at index 1.
        val pid = SetDeviceWearerActivity.getProductId()
        val wearer = screen.wearerFragment.binding
        // The name goes into the device fragment's field, and the pager then moves to page 1 for
        // the wearer fields.
        screen.deviceWearerFragment.binding.etDeviceName.setText("奶奶的手錶")
        screen.binding.viewPager.currentItem = 1

        (wearer.genderField as WearerGenderBinding).genderLayout.performClick()
        // Gender item 1 is saved as female and shown as 女 on reopening, as the checks below
        // require.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        (wearer.birthdayField as WearerGenderBinding).genderLayout.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1950, 0, 31) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // updateDate(1950, 0, 31) above uses DatePicker's zero-based month, so it means 31 January
        // 1950, saved as 1950/01/31. Idling lets the date callback run.
        shadowOf(Looper.getMainLooper()).idle()
        (wearer.heightField as WearerMeasureBinding).inputField.setText("150")
        (wearer.weightField as WearerMeasureBinding).inputField.setText("48")
        (wearer.otherField as OtherBinding).grayLine.let { (it as EditText).setText("怕冷") }

        (wearer.relationshipField as WearerGenderBinding).genderLayout.performClick()
        // Relationship item 3 opens the free-text screen. The typed 鄰居 is shown as 其他(鄰居) and
        // saved as relationship "other" plus relationshipOther.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3)
        typeOther(screen, R.string.text_hint_relationship_other, "鄰居")
        assertEquals("其他(鄰居)", (wearer.relationshipField as WearerGenderBinding).genderText.text.toString())

        (wearer.otherLanguageField as OtherBinding).container.performClick()
        val languages = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Confirming this multi-choice list opens the free-text screen, because "other" is among
        // the checked items; the saved order is tw, en, other.
        for (i in listOf(3, 4)) shadowOf(languages).clickOnItem(i)     // en and other added to tw
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        typeOther(screen, R.string.text_hint_language_other, "日語")
        // The label joins the languages in list order with 、 and puts the typed text in the other
        // entry's brackets.
        assertEquals("台語、英語、其他(日語)", ((wearer.otherLanguageField as OtherBinding).arrowIcon as TextView).text.toString())

        screen.onBackPressed()
        // Back saves; the test waits for the screen to finish and only then reads the server.
        waitFor("the save") { screen.isFinishing }
        val saved = watch(pid)
        assertEquals("奶奶的手錶", saved.get("deviceName").asString)
        val info = saved.getAsJsonObject("wearerInfo")
        assertEquals("female", info.get("gender").asString)
        assertEquals("1950/01/31", info.get("birthday").asString)
        // Height and weight typed as text are stored as numbers, 150 and 48.
        assertEquals(150, info.get("height").asInt)
        assertEquals(48, info.get("weight").asInt)
        assertEquals("other", info.get("relationship").asString)
        assertEquals("鄰居", info.get("relationshipOther").asString)
        assertEquals(listOf("tw", "en", "other"), info.getAsJsonArray("languageList").map { it.asString })
        assertEquals("日語", info.get("languageOther").asString)
        assertEquals("怕冷", info.get("other").asString)

        // Reopened from a fresh load, the screen shows what was saved.
        runBlocking { DeviceApi().findDeviceInfoApi() }
        // After the reload, the watch's index is found by product ID rather than assuming it is
        // still 1.
        val again = settings(DeviceDataStore.allDeviceInfoData.deviceList.indexOfFirst { it.productId == pid }).get()
        val shown = again.wearerFragment.binding
        assertEquals("奶奶的手錶", again.deviceWearerFragment.binding.etDeviceName.text.toString())
        assertEquals("女", (shown.genderField as WearerGenderBinding).genderText.text.toString())
        assertEquals("其他(鄰居)", (shown.relationshipField as WearerGenderBinding).genderText.text.toString())
        assertEquals("台語、英語、其他(日語)", ((shown.otherLanguageField as OtherBinding).arrowIcon as TextView).text.toString())
        assertEquals("怕冷", ((shown.otherField as OtherBinding).grayLine as EditText).text.toString())
    }

    /** A blank name or height is marked and refused with a dialog; nothing reaches the server. */
    @Test
    fun j33BlankFieldsAreMarkedAndNothingIsSaved() {
        signIn()
        val screen = settings(0).get()
        val pid = SetDeviceWearerActivity.getProductId()
        // This snapshot is compared whole at the end; Gson's JsonObject equality compares every
        // member.
        val before = watch(pid)
        screen.deviceWearerFragment.binding.etDeviceName.setText("")
        val height = screen.wearerFragment.binding.heightField as WearerMeasureBinding
        height.inputField.setText("")
        screen.onBackPressed()
        // One idle only, with no waitFor, since the screen is expected to stay open.
        shadowOf(Looper.getMainLooper()).idle()

        // Both blank fields must get info_not_input_bg as a ColorDrawable background; the cast
        // throws if the background is another drawable type.
        val bad = screen.getColor(R.color.info_not_input_bg)
        assertEquals(bad, (screen.deviceWearerFragment.binding.nameLayout.background as ColorDrawable).color)
        assertEquals(bad, (height.fieldLayout.background as ColorDrawable).color)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(string(R.string.text_input_error), dialog.findViewById<TextView>(R.id.tv_info).text.toString())
        assertFalse(screen.isFinishing)
        // The server state must be unchanged, so the refused back press sent nothing.
        assertEquals(before, watch(pid))
    }

    /** A photo from the album, cropped, uploaded on back and saved as the wearer's photo. */
    @Test
    fun j34AnAlbumPhotoIsCroppedUploadedAndSavedAsTheWearersPhoto() {
        signIn()
        val screen = settings(0).get()
        val pid = SetDeviceWearerActivity.getProductId()
        // The host: the photo permission was granted, and a crop app is installed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        shadowOf(screen.packageManager).addResolveInfoForIntent(Intent("com.android.camera.action.CROP").setType("image/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "host.crop"; name = "Crop" } })

        // firstPanel opens the photo-source list, and item 1 must lead to ACTION_OPEN_DOCUMENT.
        screen.binding.firstPanel.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val album = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.intent.action)
        // Returning this content URI as the album's pick must make the screen start a crop of that
        // same URI.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        assertEquals("content://media/external/images/media/7", crop.intent.data.toString())
        val cropped = File(AppSetup.picturesDirPath, "userImg.jpg")
        // This writes eight bytes, the size the server's upload record must report below.
        cropped.writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3, 4))     // what the crop app writes
        // The crop returns no data intent; the screen's uploadPath must still point at the file
        // written above.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(cropped.path, screen.uploadPath)

        screen.onBackPressed()
        // Back uploads the file and saves the upload's fileEncode as imageEncode before the screen
        // finishes.
        waitFor("the upload and the save") { screen.isFinishing }
        val state = server.state()
        val image = watch(pid).getAsJsonObject("wearerInfo").get("imageEncode").asString
        // This finds the upload whose fileEncode equals the saved imageEncode; first throws if
        // none matches.
        val upload = state.getAsJsonArray("uploads").map { it.asJsonObject }.first { it.get("fileEncode").asString == image }
        assertEquals(8, upload.get("size").asInt)
        runBlocking { DeviceApi().findDeviceInfoApi() }
        // After the reload, the image URL is the base URL, then /files/, then that code.
        assertEquals(server.baseUrl() + "/files/" + image,
            DeviceDataStore.allDeviceInfoData.deviceList.first { it.productId == pid }.wearerInfo.imageUrl)
    }
}
