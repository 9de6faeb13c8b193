/*
 * Runs the wearer form for a new watch. onCreate inflates the form and reads the product id,
 * device name and page type from the intent. It then wires each form box to SetWearerClickListener
 * by a kind number. The dialogs keep the chosen option codes in genderCode, relationshipCode and
 * checkedItems. wearerInfo later reads those fields and the inputs back into one WearerInfoData. A
 * photo goes from the camera or album launcher through the crop launcher, and the crop result is
 * shown with loadPhoto.
 */
package com.solnonia.mytracker.view

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import app.binding.WearerBoxBinding
import app.binding.WearerInfoBinding
import app.config.DeviceDataStore
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.MultiChoiceListener
import app.listener.SetWearerClickListener
import app.listener.SetWearerImageCallback
import app.model.OptionInfo
import app.model.WearerInfoData
import app.viewmodel.TranslationViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity
import contract.PickImageContract
import contract.CropImageContract
import contract.TakePictureContract
import storage.getUriForFile

/**
 * Wearer step of adding a new watch (after SetDeviceActivity2): photo, name, birthday, gender,
 * age, height, weight, relationship and languages. SetWearerClickListener checks the form, then
 * the photo is uploaded and the wearer saved (SetWearerUploadFileJob, setWearerGpsCoroutine).
 */
class SetWearerActivity : BaseActivity() {
    companion object {
        const val INITIAL_INDEX = 0
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: WearerInfoBinding
    lateinit var viewWearerBoxLanguageOtherBinding: WearerBoxBinding
    lateinit var setDeviceWearerViewModel: TranslationViewModel
    lateinit var progressBarDialog: ProgressDialog
    lateinit var cropImageLauncher: ActivityResultLauncher<Uri>
    lateinit var albumLauncher: ActivityResultLauncher<Intent?>
    lateinit var takePictureLauncher: ActivityResultLauncher<Intent?>

    /** The cropped photo to upload; null until one is picked. */
    @JvmField var photoPath: String? = null
    /** Language dialog state, kept up to date by MultiChoiceListener(1). */
    @JvmField var selectedCount = 0
    /**
     * Holds one flag per language option, index-aligned with
     * DeviceDataStore.optionLanguageListData.optionInfoList. onCreate fills it with false, and
     * showLanguageDialog pads it if the list has grown since then.
     */
    @JvmField val checkedItems: MutableList<Boolean> = ArrayList()

    /**
     * Read from the intent extras in onCreate. A missing extra, or a missing extras bundle, leaves
     * the empty string.
     */
    var productId = ""
    var deviceName = ""
    var pageType = ""
    /**
     * Option codes picked in the gender and relationship dialogs. They stay empty until the user
     * picks one, and wearerInfo sends them as they are.
     */
    var genderCode = ""
    var relationshipCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before setContentView and before any listener below, since all of
        // them reach views through it.
        binding = WearerInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewWearerBoxLanguageOtherBinding = binding.languageOther

        intent.extras?.let {
            productId = it.getString("device_product_id") ?: ""
            deviceName = it.getString("device_name") ?: ""
            pageType = it.getString("PageType") ?: ""
        }

        setDeviceWearerViewModel = ViewModelProvider(this, ViewModelFactory())[TranslationViewModel::class.java]
        progressBarDialog = ProgressDialog(this)
        binding.titleText.setText(R.string.title_set_device_wearer)
        // Adds one false per language option, so every language starts unchecked.
        DeviceDataStore.optionLanguageListData.optionInfoList.forEach { _ -> checkedItems.add(false) }

        // The number passed is the kind SetWearerClickListener acts on for that view, and each
        // view gets its own listener instance.
        binding.photoSection.imageView.setOnClickListener(SetWearerClickListener(this, 0))
        binding.birthdayBox.setOnClickListener(SetWearerClickListener(this, 1))
        binding.genderBox.setOnClickListener(SetWearerClickListener(this, 2))
        binding.relationshipBox.setOnClickListener(SetWearerClickListener(this, 4))
        binding.languageBox.setOnClickListener(SetWearerClickListener(this, 6))
        binding.nextButton.setOnClickListener(SetWearerClickListener(this, 8))

        // Album and camera results are cropped first (kind 0); the crop result is the photo (kind 1).
        cropImageLauncher = registerForActivityResult(CropImageContract(), SetWearerImageCallback(this, 1))
        // The launchers are registered here in onCreate because activity result launchers must be
        // registered before the activity reaches STARTED; registering one from a click would
        // throw.
        albumLauncher = registerForActivityResult(PickImageContract(), SetWearerImageCallback(this, 0))
        takePictureLauncher = registerForActivityResult(TakePictureContract(), SetWearerImageCallback(this, 0))
    }

    /** Shows the cropped photo in the photo circle. */
    fun loadPhoto(uri: Uri) {
        // The crop always writes the same file, so no cached copy may be shown.
        Glide.with(this)
            .load(uri)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding.photoSection.imageView as ImageView)
    }

    fun showPhotoSourceDialog() {
        // No dialog is shown at all when checkPermissions returns false.
        if (!checkPermissions()) return
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.text_camera), getString(R.string.text_album))) { _, which ->
                if (which == 0) {
                    // The camera writes to wearer.jpg in the pictures directory through this
                    // FileProvider Uri, and the grant flags let the camera app write there.
                    // TakePictureContract reads this EXTRA_OUTPUT back as its result. Every
                    // capture overwrites the same file.
                    val photoUri = getUriForFile(AppSetup.picturesDirPath, "wearer.jpg", "com.solnonia.myangel.fileProvider")
                    takePictureLauncher.launch(
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    )
                } else {
                    // Any other item picks from the shared image store. PickImageContract launches
                    // this intent unchanged and returns the picked item's Uri.
                    albumLauncher.launch(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                }
            }
            .setCancelable(true)
            .show()
    }

    fun showGenderDialog() {
        val options = DeviceDataStore.optionGenderListData.optionInfoList
        AlertDialog.Builder(this)
            .setTitle(R.string.label_gender)
            .setItems(options.map { it.description }.toTypedArray()) { _, which ->
                genderCode = options[which].optionCode
                // which indexes the same list the labels were built from, so the stored code and
                // the shown description always belong to one option.
                binding.genderInput.text = options[which].description
            }
            .show()
    }

    /** Picking an "other" relationship shows the box for the user's own wording. */
    fun showRelationshipDialog() {
        val options = DeviceDataStore.optionRelationshipListData.optionInfoList
        AlertDialog.Builder(this)
            .setTitle(R.string.label_relationship)
            .setItems(options.map { it.description }.toTypedArray()) { _, which ->
                relationshipCode = options[which].optionCode
                binding.relationshipInput.text = options[which].description
                // Re-evaluated on every pick. Choosing a code that does not start with "other"
                // hides the box again, and wearerInfo then drops its text.
                binding.otherInputBox.visibility =
                    if (options[which].optionCode.startsWith("other")) View.VISIBLE else View.GONE
            }
            .show()
    }

    /** Choosing an "other" language shows the box for the user's own wording. */
    fun showLanguageDialog() {
        val options = DeviceDataStore.optionLanguageListData.optionInfoList
        // Pads with false when the option list has more entries than checkedItems, so the flags
        // array passed below always has one entry per option.
        while (checkedItems.size < options.size) checkedItems.add(false)
        AlertDialog.Builder(this)
            .setTitle(R.string.label_language)
            .setMultiChoiceItems(options.map { it.description }.toTypedArray(), checkedItems.take(options.size).toBooleanArray(), MultiChoiceListener(1, this))
            .setPositiveButton(R.string.dialog_done_text) { _, _ ->
                binding.languageInput.text = selectedLanguages().joinToString("、") { it.description }
                // Done joins the checked descriptions with "、": flags [true, false, true] over A,
                // B, C show "A、C". The extra box's imageView is shown when any checked code starts
                // with "other", and wearerInfo reads languageOther only while it is visible.
                viewWearerBoxLanguageOtherBinding.imageView.visibility =
                    if (selectedLanguages().any { it.optionCode.startsWith("other") }) View.VISIBLE else View.GONE
            }
            .show()
    }

    /**
     * Keeps the options whose index is checked. getOrElse treats an index past the end of
     * checkedItems as unchecked, so a shorter list cannot throw.
     */
    fun selectedLanguages(): List<OptionInfo> =
        DeviceDataStore.optionLanguageListData.optionInfoList.filterIndexed { i, _ -> checkedItems.getOrElse(i) { false } }

    /** The wearer as the form holds it, with the uploaded photo. */
    fun wearerInfo(imageEncode: String): WearerInfoData {
        // contentView of the language-other box is taken as an EditText, so any other view type
        // there throws ClassCastException.
        val languageOther = viewWearerBoxLanguageOtherBinding.contentView as android.widget.EditText
        // Height and weight are trimmed and parsed, and empty or non-numeric text gives 0: " 170 "
        // becomes 170 and "abc" becomes 0. The two other-texts are null unless their boxes are
        // visible. The language list carries option codes, not descriptions.
        return WearerInfoData(
            imageEncode = imageEncode,
            familyName = binding.nameInput.text.toString().trim(),
            birthday = binding.birthdayInput.text.toString().trim(),
            gender = genderCode,
            height = binding.heightInput.text.toString().trim().toIntOrNull() ?: 0,
            weight = binding.weightInput.text.toString().trim().toIntOrNull() ?: 0,
            relationship = relationshipCode,
            relationshipOther = if (binding.otherInputBox.visibility == View.VISIBLE) binding.otherInput.text.toString() else null,
            languageList = ArrayList(selectedLanguages().map { it.optionCode }),
            languageOther = if (viewWearerBoxLanguageOtherBinding.imageView.visibility == View.VISIBLE) languageOther.text.toString() else null
        )
    }
}
