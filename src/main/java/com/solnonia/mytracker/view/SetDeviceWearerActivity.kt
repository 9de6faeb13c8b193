/*
 * Edits one stored device's name and wearer profile on two tabs, a device tab and a wearer tab,
 * and saves them through TranslationViewModel. onCreate copies the chosen device out of
 * DeviceDataStore into companion fields, which other screens read and update while this activity
 * lives. Back drives the save. If a photo path is pending, fileUploadJob runs first, and
 * prepareUpload and applyUploadedFile pick the flow back up. Otherwise checkInputAndSave validates
 * the fields and calls callDeviceWearerInfoApi. Photo choice goes from showImageSourceDialog to
 * one of three result launchers, each reporting to DeviceWearerImageResultCallback with its own
 * mode number.
 */
package com.solnonia.mytracker.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import contract.PickImageContract
import contract.CropImageContract
import contract.TakePictureContract
import app.binding.OtherBinding
import app.binding.ActivitySetDeviceWearerBinding
import app.binding.WearerGenderBinding
import app.binding.WearerMeasureBinding
import app.config.DeviceDataStore
import app.config.StatusData
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import kotlinx.coroutines.launch
import app.model.DeviceData
import app.model.WearerInfoData
import storage.getUriForFile
import app.listener.ActivityTouchListener
import app.listener.DeviceWearerButtonClickListener
import app.listener.DeviceWearerDialogClickListener
import app.listener.DeviceWearerImageResultCallback
import app.listener.fileUploadJob
import app.listener.SetDeviceWearerFragment
import app.listener.SetFragmentClickListener
import app.listener.SetWearerFragment
import app.listener.SetDeviceWearerClickListener
import app.logging.Logger
import app.option.OptionUtils
import app.viewmodel.TranslationViewModel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The shared click, dialog and result listeners take this activity and a mode number. The number
 * is how each listener tells apart the control or launcher that fired it.
 */
class SetDeviceWearerActivity : BaseActivity() {
    lateinit var binding: ActivitySetDeviceWearerBinding
    lateinit var setDeviceWearerViewModel: TranslationViewModel
    lateinit var progressBarDialog: ProgressDialog
    lateinit var cropImageLauncher: ActivityResultLauncher<Uri>
    lateinit var chooseImageLauncher: ActivityResultLauncher<Intent?>
    lateinit var takePictureLauncher: ActivityResultLauncher<Intent?>

    /**
     * The array order is the tab order, so index 0 is the device tab and index 1 is the wearer
     * tab.
     */
    val deviceWearerFragment = SetDeviceWearerFragment()
    val wearerFragment = SetWearerFragment()
    val fragments = arrayOf<Fragment>(deviceWearerFragment, wearerFragment)
    /**
     * The position in DeviceDataStore.allDeviceInfoData.deviceList taken from the
     * "device_choose_i" extra. It stays 0 when the extra is absent.
     */
    var deviceIndex = 0
    var photoName = "user.jpg"
    /**
     * A non-blank value means a photo still waits for upload, and onBackPressed then uploads
     * instead of saving. prepareUpload empties it.
     */
    var uploadPath: String? = ""
    /**
     * The key of every save request sent from callDeviceWearerInfoApi, taken from the copied
     * device in onCreate.
     */
    var productId = ""

    /**
     * These fields belong to the class, not the instance, so they outlive the activity. Each
     * onCreate that has extras replaces them; one without extras keeps the previous device.
     */
    companion object {
        var deviceData = DeviceData()
        var deviceName = ""
        var inputName = ""
        /**
         * This is a separate copy of the wearer data that callDeviceWearerInfoApi fills from the
         * form. deviceData.wearerInfo stays as the baseline for the unchanged check.
         */
        var wearerInfo = WearerInfoData()
        /** Read by the Java listeners' class-initialisation lines; not used otherwise. */
        @JvmField val DEFAULT_DEVICE = DeviceData()

        // The device being edited, as the device tab and the setting screens read it.
        fun getProductId() = deviceData.productId
        fun getDeviceId() = deviceData.productId
        fun selectedOboardingDevicePID() = deviceData.productId
        fun getLockMode() = deviceData.lockMode
        fun getTimeFormat() = deviceData.timeFormat
        fun getFirmwareVersion() = deviceData.softwareVersion
        fun getTrackingMode() = deviceData.trackingMode
        fun getUpgradeFile() = deviceData.upgradeFile

        // Values the watch accepted, kept so the device tab shows them on return.
        fun WriteStorage(timeFormat: String) {
            deviceData.timeFormat = timeFormat
        }

        fun setLockMode(lockMode: String) {
            deviceData.lockMode = lockMode
        }

        fun updateSelectedOboardingDeviceTrackingMode(trackingMode: String) {
            deviceData.trackingMode = trackingMode
        }

        /** The new-device flow's time format choice ("12"/"24"), sent to the watch after the wearer step. */
        fun setHourFormat(timeFormat: String) = WriteStorage(timeFormat)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySetDeviceWearerBinding.inflate(layoutInflater)

        setContentView(binding.root)
        intent.extras?.let {
            deviceIndex = it.getInt("device_choose_i")
            // The copy keeps edits away from the stored list until a save succeeds.
            deviceData = DeviceDataStore.allDeviceInfoData.deviceList[deviceIndex].copy()
            productId = deviceData.productId
            deviceName = deviceData.deviceName
            // wearerInfo is copied again because copy() on deviceData is shallow. If it were not,
            // form edits would also change deviceData.wearerInfo, and the equality check in
            // callDeviceWearerInfoApi would always see no change.
            wearerInfo = deviceData.wearerInfo.copy()
        }

        val factory = ViewModelFactory()
        // The ViewModel is scoped to this activity. Its viewModelScope runs the save and upload
        // coroutines.
        setDeviceWearerViewModel = ViewModelProvider(this, factory)[TranslationViewModel::class.java]
        progressBarDialog = ProgressDialog(this)

        binding.actionBar.titleText.setText(R.string.title_set_device_wearer)
        binding.actionBar.backIcon.visibility = View.VISIBLE
        // Mode 0 is the back arrow, mode 1 is the tip icon and mode 2 is the first panel. One
        // listener class serves all three.
        binding.actionBar.backIcon.setOnClickListener(SetDeviceWearerClickListener(this, 0))
        binding.actionBar.tipIcon.visibility = View.VISIBLE
        binding.actionBar.tipIcon.setOnClickListener(
            SetDeviceWearerClickListener(
                this,
                1
            )
        )
        // This shows the stored photo URL at once. The default icon stays in place while it loads
        // or when there is none.
        loadWearerImage(deviceData.wearerInfo.imageUrl)

        binding.titleText.text = deviceData.deviceName

        // Touches on the content area go to ActivityTouchListener in mode 2.
        binding.contentLayout.setOnTouchListener(
            ActivityTouchListener(
                this,
                2
            )
        )
        binding.firstPanel.setOnClickListener(
            SetDeviceWearerClickListener(
                this,
                2
            )
        )

        val adapter = SetDeviceWearerPagerAdapter(supportFragmentManager)
        binding.viewPager.setAdapter(adapter)
        val tabs = binding.tabLayout
        // Two listeners keep the tabs and the pager in step. A tab tap turns the page, and a swipe
        // selects the tab.
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(binding.viewPager))
        binding.viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))

        // The activity result API expects these registrations before the activity is started, so
        // they stay in onCreate. The callback modes are 1 for crop, 0 for album pick and 2 for
        // camera.
        cropImageLauncher = registerForActivityResult(CropImageContract(), DeviceWearerImageResultCallback(this, 1))
        chooseImageLauncher = registerForActivityResult(PickImageContract(), DeviceWearerImageResultCallback(this, 0))
        takePictureLauncher = registerForActivityResult(TakePictureContract(), DeviceWearerImageResultCallback(this, 2))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_OK returns at once, so the request-code branches below run only for other result
        // codes.
        if (resultCode == Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
                // Request code 2 carries the "other" language text. With more than one language
                // code selected, the label's current text is kept and "<other name>(text)" is
                // appended. For example, label "English," with text "Tagalog" becomes
                // "English,<other name>(Tagalog)". With one code or none, the label shows only
                // "<other name>(Tagalog)".
                2 -> {
                    data?.let {
                        ((wearerFragment.binding.otherLanguageField as OtherBinding).grayLine as EditText).setText(
                            it.extras?.get("otherText").toString()
                        )
                        ((wearerFragment.binding.otherLanguageField as OtherBinding).arrowIcon as TextView).text = if (wearerFragment.languageCodes.size > 1) {
                                "${
                                    ((wearerFragment.binding.otherLanguageField as OtherBinding).arrowIcon as TextView).text
                                }${OptionUtils.OptionChecker.getNameByCode(DeviceDataStore.optionLanguageListData, "other")}(${it.extras?.get("otherText")})"
                            } else {
                                "${OptionUtils.OptionChecker.getNameByCode(DeviceDataStore.optionLanguageListData, "other")}(${it.extras?.get("otherText")})"
                            }
                    }
                }

                1 -> {
                    data?.let {
                        // Request code 1 carries the "other" relationship detail. It is kept on
                        // the fragment, and callDeviceWearerInfoApi sends it only when the
                        // relationship code is "other".
                        wearerFragment.relationshipDetail = it.extras?.get("otherText") as String
                        (wearerFragment.binding.relationshipField as WearerGenderBinding).genderText.text =
                            "${
                                OptionUtils.OptionChecker.getNameByCode(
                                    DeviceDataStore.optionRelationshipListData,
                                    "other"
                                )
                            }(${it.extras?.get("otherText")})"
                    }
                }

                else -> {
                    // Any other request code reports that no image was selected.
                    Toast.makeText(this@SetDeviceWearerActivity, getString(R.string.not_sel_image), Toast.LENGTH_SHORT).show()
                }
            }
    }

    fun showImageSourceDialog() {
        // Without permission nothing is shown here. onRequestPermissionsResult calls this again
        // when request code 2 is granted.
        if (checkPermissions()) {
            // This asks the package manager whether any app answers the crop action for images.
            // The answer decides which sources the dialog offers.
            val intent = Intent("com.android.camera.action.CROP").apply { setType("image/*") }
            val list: List<ResolveInfo>? =
                packageManager.queryIntentActivities(intent, 0)
            // When a crop handler exists, the dialog offers camera and album, and the listener
            // runs in mode 0. Otherwise it offers only the camera, in mode 1, so the item indexes
            // differ between the two lists.
            if (!list.isNullOrEmpty()) {
                AlertDialog.Builder(this)
                    .setItems(
                        arrayOf(
                            resources.getString(R.string.text_camera),
                            resources.getString(R.string.text_album),
                        ),
                        DeviceWearerDialogClickListener(
                            this,
                            0
                        ),
                    )
                    .setCancelable(true)
                    .show()
            } else {
                AlertDialog.Builder(this)
                    .setItems(
                        arrayOf(
                            resources.getString(R.string.text_camera),
                        ),
                        DeviceWearerDialogClickListener(
                            this,
                            1
                        ),
                    )
                    .setCancelable(true)
                    .show()
            }
        }
    }

    /**
     * An empty img keeps the stored photo encode, and a non-empty one replaces it. The form values
     * are then copied into wearerInfo field by field. The name goes into inputName and is sent
     * apart from the wearer data.
     */
    fun callDeviceWearerInfoApi(img: String) {
        if (img.isNotEmpty()) {
            wearerInfo.imageEncode = img
        }else{
            wearerInfo.imageEncode = deviceData.wearerInfo.imageEncode
        }
        inputName = deviceWearerFragment.binding.nameInput.text.toString()
        wearerInfo.familyName =
            (wearerFragment.binding.familyNameField as WearerMeasureBinding).inputField.text.toString()
        wearerInfo.birthday =
            (wearerFragment.binding.birthdayField as WearerGenderBinding).genderText.text.toString()
        val genderName =
            (wearerFragment.binding.genderField as WearerGenderBinding).genderText.text.toString()
        // The shown gender name is mapped back to its option code. So the save sends codes, while
        // the screen shows names.
        wearerInfo.gender = OptionUtils.OptionChecker.getCodeByName(DeviceDataStore.optionGenderListData, genderName)
        // Height and weight go from text to Int. checkInputAndSave only makes sure these fields
        // are not blank.
        wearerInfo.height =
            (wearerFragment.binding.heightField as WearerMeasureBinding).inputField.text.toString()
                .toInt()
        wearerInfo.weight =
            (wearerFragment.binding.weightField as WearerMeasureBinding).inputField.text.toString()
                .toInt()
        wearerInfo.relationship = OptionUtils.OptionChecker.getCodeByName(
            DeviceDataStore.optionRelationshipListData,
            (wearerFragment.binding.relationshipField as WearerGenderBinding).genderText.text.toString()
        )
        wearerInfo.other = ((wearerFragment.binding.otherField as OtherBinding).grayLine as EditText).text.toString()
        // The relationship detail is sent only with the "other" code. Any other choice sets it to
        // null, so a detail typed earlier does not go along.
        if (wearerInfo.relationship == "other") {
            wearerInfo.relationshipOther = wearerFragment.relationshipDetail
        }else{
            wearerInfo.relationshipOther = null
        }
        wearerInfo.languageList = wearerFragment.languageCodes
        // The typed "other" language text is sent only when the fragment says the other option is
        // on; otherwise null.
        wearerInfo.languageOther =
            if (wearerFragment.hasOtherText) ((wearerFragment.binding.otherLanguageField as OtherBinding).grayLine as EditText).text.toString() else null

        // If the name and the wearer data both equal what was loaded, the screen closes with no
        // request.
        if (deviceName == inputName && wearerInfo == deviceData.wearerInfo) {
            finish()
        } else {
            setDeviceWearerViewModel.viewModelScope.launch {
                progressBarDialog.showProgress(getString(R.string.dialog_loading))
                val result =
                    setDeviceWearerViewModel.addDeviceWearerInfo(productId, inputName, wearerInfo)
                // "200" closes the screen. "400" shows the input-error dialog. "6666" offers retry
                // or give up. The retry listener gets the same img, so the second send uses the
                // same photo encode. No other code has its own branch.
                when (getResultCode(result)) {
                    "200" -> {
                        progressBarDialog.dismissDialog()
                        finish()
                    }

                    "400" -> {
                        val dialog = ConfirmDialog()
                        dialog.showOneButton(
                            this@SetDeviceWearerActivity,
                            resources.getString(R.string.text_input_error),
                            resources.getString(R.string.dialog_done_text),
                            DeviceWearerButtonClickListener(
                                dialog,
                                this@SetDeviceWearerActivity,
                                1
                            ),
                            true,
                            "TYPE_CROSS"
                        )
                    }

                    "6666" -> {
                        val dialog = ConfirmDialog()
                        dialog.showTwoButtons(
                            this@SetDeviceWearerActivity,
                            resources.getString(R.string.text_update_error),
                            resources.getString(R.string.dialog_retry_text),
                            SetFragmentClickListener(
                                this@SetDeviceWearerActivity,
                                img,
                                dialog,
                                2,
                            ),
                            resources.getString(R.string.dialog_give_up_text),
                            DeviceWearerButtonClickListener(
                                dialog,
                                this@SetDeviceWearerActivity,
                                2
                            ),
                            true,
                            "TYPE_MAIL"
                        )
                    }
                }
                // This runs after every outcome, so the loading dialog also goes away on the error
                // dialogs and on codes with no branch.
                progressBarDialog.dismissDialog()
            }
        }
    }

    /**
     * Every required field is checked, with no early stop, so all blank fields get the highlight
     * at once. For example, a blank name and a blank weight turn two rows red but produce one
     * dialog. The free "other" text is not checked.
     */
    fun checkInputAndSave(imgUrl: String) {
        var saveCase = true
        val name = deviceWearerFragment.binding.nameInput.text.toString()
        if (name.isNullOrBlank()) {
            deviceWearerFragment.binding.nameLayout.setBackgroundColor(
                resources.getColor(
                    R.color.info_not_input_bg,
                    null
                )
            )
            saveCase = false
        }
        val fName =
            (wearerFragment.binding.familyNameField as WearerMeasureBinding).inputField.text.toString()
        if (fName.isNullOrBlank()) {
            (wearerFragment.binding.familyNameField as WearerMeasureBinding).fieldLayout.setBackgroundColor(
                resources.getColor(R.color.info_not_input_bg, null)
            )
            saveCase = false
        }
        val birth =
            (wearerFragment.binding.birthdayField as WearerGenderBinding).genderText.text.toString()
        if (birth.isNullOrBlank()) {
            (wearerFragment.binding.birthdayField as WearerGenderBinding).genderLayout.setBackgroundColor(
                resources.getColor(R.color.info_not_input_bg, null)
            )
            saveCase = false
        }
        val content =
            (wearerFragment.binding.genderField as WearerGenderBinding).genderText.text.toString()
        if (content.isNullOrBlank()) {
            (wearerFragment.binding.genderField as WearerGenderBinding).genderLayout.setBackgroundColor(
                resources.getColor(R.color.info_not_input_bg, null)
            )
            saveCase = false
        }
        val height =
            (wearerFragment.binding.heightField as WearerMeasureBinding).inputField.text.toString()
        if (height.isNullOrBlank()) {
            (wearerFragment.binding.heightField as WearerMeasureBinding).fieldLayout.setBackgroundColor(
                resources.getColor(R.color.info_not_input_bg, null)
            )
            saveCase = false
        }
        val weight =
            (wearerFragment.binding.weightField as WearerMeasureBinding).inputField.text.toString()
        if (weight.isNullOrBlank()) {
            (wearerFragment.binding.weightField as WearerMeasureBinding).fieldLayout.setBackgroundColor(
                resources.getColor(R.color.info_not_input_bg, null)
            )
            saveCase = false
        }
        val relationshipName =
            (wearerFragment.binding.relationshipField as WearerGenderBinding).genderText.text.toString()
        if (relationshipName.isNullOrBlank()) {
            (wearerFragment.binding.relationshipField as WearerGenderBinding).genderLayout.setBackgroundColor(
                resources.getColor(R.color.info_not_input_bg, null)
            )
            saveCase = false
        }

        // An empty language list also blocks the save, though no row is highlighted for it.
        if (wearerFragment.languageCodes.isEmpty() || !saveCase) {
            val dialog = ConfirmDialog()
            dialog.showOneButton(
                this@SetDeviceWearerActivity,
                resources.getString(R.string.text_input_error),
                resources.getString(R.string.dialog_done_text),
                DeviceWearerButtonClickListener(
                    dialog,
                    this,
                    0
                ),
                true,
                "TYPE_CROSS"
            )
        } else {
            // Only input that passes every check reaches the request. imgUrl is passed on
            // unchanged, and empty means keep the stored photo.
            callDeviceWearerInfoApi(imgUrl)
        }
    }

    fun launchCamera() {
        // The file name follows the pattern user_yyyyMMdd_HHmmss.jpg in the device's default
        // locale. Each shot gets its own file, and photoName keeps the latest name.
        val timestamp =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        photoName = "user_$timestamp.jpg"
        // This turns the file in the app's pictures directory into a FileProvider content URI, so
        // the camera app can write into it.
        val photoUri = getUriForFile(AppSetup.picturesDirPath, photoName, "com.solnonia.myangel" + ".fileProvider")
        // The "output" extra is the standard image-capture output key, so the camera writes the
        // full photo to photoUri. The read-grant flag is set on the intent.
        takePictureLauncher.launch(
            Intent("android.media.action.IMAGE_CAPTURE")
                .putExtra("output", photoUri)
                .apply { flags = Intent.FLAG_GRANT_READ_URI_PERMISSION })
    }

    // Loads the wearer photo, cropped to a 320x320 circle, with the default icon as fallback
    fun loadWearerImage(image: Any?) {
        // The disk cache is off, so a changed photo is read again from its source rather than from
        // a cached file. The image is circle-cropped at 320x320.
        Glide.with(this)
            .load(image)
            .placeholder(R.drawable.ic_icon_man_bg)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(320, 320)
            .apply(RequestOptions.bitmapTransform(CircleCrop()).override(320, 320))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    Toast.makeText(this@SetDeviceWearerActivity, getString(R.string.err_photo_set_fail), Toast.LENGTH_LONG).show()
                    // Returning false leaves Glide to do its usual failure handling after the
                    // toast.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // Nothing to do once the image is ready; it is shown by the target view
                    return false
                }
            })
            .into(binding.arrowIcon)
    }

    override fun onBackPressed() {
        // Back never calls super, so the screen closes only through finish() on the save paths.
        if (!uploadPath.isNullOrBlank()) {
            // The path is read into a local before the coroutine starts, because prepareUpload can
            // clear uploadPath while the job runs.
            val path = uploadPath!!
            setDeviceWearerViewModel.viewModelScope.launch {
                fileUploadJob(path)
            }
        } else {
            // With no pending photo, the save runs with an empty encode, so the stored photo is
            // kept.
            checkInputAndSave("")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Only request code 2 is handled. The dialog opens again only when the first permission in
        // the result was granted.
        when (requestCode) {
            2 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showImageSourceDialog()
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.i("onRestoreInstanceState SetDeviceWearerActivity")
    }

    /** The progress dialog of the device tab's requests. */
    fun showLoading() = progressBarDialog.showProgress(getString(R.string.dialog_loading))

    /** Shows a picked or cropped photo in the photo area. */
    fun loadPhoto(uri: Uri) = loadWearerImage(uri)

    /** The photo area: pick a new photo from the camera or the album. */
    fun submitWearer() = showImageSourceDialog()

    /** Retry after a failed save, with the same photo encode. */
    fun submitInfo(img: String) = callDeviceWearerInfoApi(img)

    /** The upload starts now, so a second back press saves instead of uploading again. */
    fun prepareUpload() {
        // An empty path sends the next back press to the plain save instead of a second upload.
        uploadPath = ""
    }

    /** The photo is on the server: save the wearer with its encode. */
    fun applyUploadedFile(fileEncode: String) {
        // The upload's progress dialog is closed before validation. If fields are blank, the
        // input-error dialog shows and no save runs.
        progressBarDialog.dismissDialog()
        checkInputAndSave(fileEncode)
    }

    /** "400" (input refused) stays apart; otherwise the usual status check, 401 handling included. */
    fun getResultCode(statusData: StatusData) =
        if (statusData.code == "400") "400" else checkAPIStateOnly(statusData)

    /**
     * The adapter hands out the activity's own fragment instances. So deviceWearerFragment and
     * wearerFragment are the fragments whose bindings the save methods read.
     */
    inner class SetDeviceWearerPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
