/*
 * Shows an editable summary of the tracked wearer, fills it in onCreate from the shared device
 * data store, and submits it. onClick sends each row to a choice dialog, a keyboard toggle, the
 * photo picker or a child editor. Results from the clothing and contact editors come back through
 * onActivityResult into parallel lists, and camera, album and crop results arrive through the
 * launchers registered at the end of onCreate. The next button checks the rows, may upload the
 * chosen photo, then callDeviceWearerInfoApi writes the form into the companion's assistInfo,
 * updates the wearer only when something changed, and sends the report before the screen closes.
 */
package com.solnonia.mytracker.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity

import contract.CropImageContract
import contract.PickImageContract
import contract.TakePictureContract

import app.config.DeviceDataStore as GlobalData

import app.binding.SetupScreenBinding as ActivityAssistCheckInfoBinding

import app.dialog.ConfirmDialog as MessageDialog
import app.dialog.ProgressDialog as ProgressBarDialog

import app.factory.ViewModelFactory
import app.listener.AssistCheckInfoDialogClickListener
import app.listener.MultiChoiceListener

import storage.getUriForFile

import kotlinx.coroutines.launch

import app.model.ClothingInfo
import app.model.ContactInfo
import app.model.DeviceData
import app.model.WearerInfoData

import app.option.OptionUtils

import viewmodel.AssistFindViewModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Handles clicks on the photo, every row and the next button, and editor actions on the height,
 * weight and other text fields.
 */
class AssistCheckInfoActivity : BaseActivity(), View.OnClickListener,
    TextView.OnEditorActionListener {
    /**
     * Set to this in onCreate and used as the Context for dialogs, colors, system services and
     * Glide.
     */
    lateinit var activity: AssistCheckInfoActivity
    lateinit var assistFindViewModel: AssistFindViewModel
    /**
     * Becomes true when the saved languages include the code "other". callDeviceWearerInfoApi
     * reads it to decide whether the free-text language is sent or set to null.
     */
    @JvmField var otherLanguageSelected = false
    var selectedLanguageCount = 0
    lateinit var takePictureLauncher: ActivityResultLauncher<Intent?>
    lateinit var albumLauncher: ActivityResultLauncher<Intent?>
    lateinit var cropImageLauncher: ActivityResultLauncher<Uri>
    lateinit var binding: ActivityAssistCheckInfoBinding
    /**
     * Gender descriptions in option-list order. The gender dialog shows them, and on submit the
     * chosen text is turned back into a code with OptionUtils.getCode.
     */
    val genderLabels = ArrayList<String>()
    /**
     * launchCamera replaces this with a timestamped name, and the camera callback looks for a file
     * with that name.
     */
    var photoFileName: String = "user.jpg"
    /**
     * Local file to upload on submit. A blank value means the existing image is kept.
     */
    var photoPath: String = ""
    /**
     * languageLabels and languageChecked share the index order of the language option list, which
     * is the order setMultiChoiceItems relies on.
     */
    val languageLabels = ArrayList<String>()
    @JvmField var selectedIndices = ArrayList<Int>()
    @JvmField var selectedLanguageCodes = ArrayList<String>()
    val languageChecked = ArrayList<Boolean>()
    /**
     * The three clothing lists are parallel by index. They go to the clothing editor and come back
     * from it, and clothingInfoList is rebuilt from them.
     */
    var clothingTypeCodes = ArrayList<String>()
    var clothingTypeNames = ArrayList<String>()
    var clothingDescriptions = ArrayList<String>()
    var contactInfoList = ArrayList<ContactInfo>()
    var clothingInfoList = ArrayList<ClothingInfo>()
    /**
     * Parallel contact lists. Index 0 is seeded in onCreate, and a blank title code at index 0
     * blocks submission.
     */
    var contactTitleCodes = ArrayList<String>()
    var contactTitleNames = ArrayList<String>()
    var contactNames = ArrayList<String>()
    var contactPhones = ArrayList<String>()
    lateinit var progressBarDialog: ProgressBarDialog

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAssistCheckInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activity = this

        // Loaded from the global store. assistInfo is a copy, so callDeviceWearerInfoApi can
        // compare the edits against the loaded wearer before it decides whether to update.
        targetDeviceInfo = GlobalData.targetDeviceInfoData
        wearerName = targetDeviceInfo.deviceName
        assistInfo = targetDeviceInfo.wearerInfo.copy()

        assistFindViewModel = ViewModelProvider(
            this,
            ViewModelFactory()
        )
            .get(AssistFindViewModel::class.java)
        progressBarDialog = ProgressBarDialog(this)
        binding.clActionBar.tvTitle.setText(R.string.title_assist_find_text)
        binding.clActionBar.ivBack.visibility = View.VISIBLE
        binding.clActionBar.ivBack.setOnClickListener {
            onBackPressed()
            finish()
        }
        // A touch anywhere on the root layout hides the keyboard and consumes the event.
        binding.cl.setOnTouchListener { v, event ->
            hideKeyboard()
            return@setOnTouchListener true
        }
        loadPhoto(targetDeviceInfo.wearerInfo.imageUrl)
        GlobalData.optionGenderListData.optionInfoList.forEach {
            genderLabels.add(it.description)
            targetDeviceInfo.wearerInfo.gender == it.optionCode
        }
        GlobalData.optionLanguageListData.optionInfoList.forEach {
            languageLabels.add(it.description)
            languageChecked.add(false)
        }
        binding.tvName.text = targetDeviceInfo.wearerInfo.familyName
        // Any gender value other than "female", including an empty one, gets the male suffix.
        if (targetDeviceInfo.wearerInfo.gender == "female") {
            binding.tvName.text = targetDeviceInfo.wearerInfo.familyName + resources.getString(R.string.assist_female)
        } else {
            binding.tvName.text = targetDeviceInfo.wearerInfo.familyName + resources.getString(R.string.assist_male)
        }
        binding.wearerGender.tvItem.text =
            OptionUtils.getName(GlobalData.optionGenderListData, targetDeviceInfo.wearerInfo.gender)
        binding.wearerHeight.etItem.setText((targetDeviceInfo.wearerInfo.height).toString())
        binding.wearerWeight.etItem.setText((targetDeviceInfo.wearerInfo.weight).toString())
        binding.wearerLanguage.etItem.setText(targetDeviceInfo.wearerInfo.languageOther)
        binding.wearerContact.tvItem.visibility = View.INVISIBLE
        // Seeds one contact row: a blank title code, a default title, a blank name and the
        // logged-in phone number. The row text stays invisible until the contact editor returns
        // under request 4.
        contactTitleCodes.add("")
        contactTitleNames.add(activity.resources.getString(R.string.assist_add_clothing_1).toString())
        contactNames.add("")
        contactPhones.add(GlobalData.loginByPhoneNumberData.phoneNumber)
        binding.wearerContact.tvItem.text = contactPhones[0]

        // 算年齡
        try {
            // The birthday "year/month/day" becomes a decimal of the form year.monthday, and today
            // is written the same way. The integer part of the difference is then whole years: a
            // month-day fraction of .0610 minus .0315 keeps the year, while .0210 minus .0315
            // borrows one. Month and day parts are expected to have two digits. A negative result
            // or a string that cannot be parsed shows 0.
            val birthDate =
                targetDeviceInfo.wearerInfo.birthday.split("/")
            val doubleBirth = (birthDate[0].toInt().toString() + "." + birthDate[1] + birthDate[2])
                .toDouble()
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = String.format("%02d", calendar[Calendar.MONTH] + 1)
            val day = String.format("%02d", calendar[Calendar.DAY_OF_MONTH])
            val doubleNow = (year.toString() + "." + month + day).toDouble()
            val age = doubleNow - doubleBirth
            if (age < 0) {
                binding.wearerAge.tvItem.text = "0歲"
            } else {
                binding.wearerAge.tvItem.text = age.toInt().toString() + "歲"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            binding.wearerAge.tvItem.text = "0歲"
        }

        binding.wearerOther.etItem.setText(targetDeviceInfo.wearerInfo.other)
        // Focusing a field turns its row white again, clearing the not-input highlight that the
        // next button may have set.
        binding.wearerHeight.etItem.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) binding.wearerHeight.llItem.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.white)
                )
            }
        binding.wearerWeight.etItem.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) binding.wearerWeight.llItem.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.white)
                )
            }
        binding.wearerOther.etItem.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) binding.wearerOther.llItem.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.white)
                )
            }
        // Builds the language summary and pre-checks dialog entries from the saved codes. A null
        // list leaves the summary empty and every entry unchecked.
        val languages = targetDeviceInfo.wearerInfo.languageList
        if (languages != null) {
            selectedLanguageCodes = languages
            selectedLanguageCount = 0
            var languageText = ""
            // Entries are joined with "、", and the "other" entry also shows the free text in
            // parentheses.
            selectedLanguageCodes.forEachIndexed { index, code ->
                selectedLanguageCount += 1
                var isOtherLang = false
                try {
                    isOtherLang = code.equals("other", ignoreCase = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (isOtherLang) {
                    otherLanguageSelected = true
                    languageText +=
                        OptionUtils.getName(GlobalData.optionLanguageListData, code) + "(" + targetDeviceInfo.wearerInfo.languageOther + ")"
                } else {
                    languageText +=
                        OptionUtils.getName(GlobalData.optionLanguageListData, code)
                }
                if (index != selectedLanguageCodes.size - 1) {
                    languageText += "、"
                }
                // For each saved code, entries still unchecked are set by whether they match it.
                // An entry that is already true is skipped, so after the loop every option
                // matching any saved code stays checked.
                GlobalData.optionLanguageListData.optionInfoList
                    .forEachIndexed { i, option ->
                        if (!languageChecked[i]) {
                            if (option.optionCode == code) {
                                languageChecked[i] = true
                            } else {
                                languageChecked[i] = false
                            }
                        }
                    }
            }
            binding.wearerLanguage.tvItem.text = languageText
        } else {
            binding.wearerLanguage.tvItem.text = ""
        }
        binding.editUserPhoto.clPhoto.setOnClickListener(this)
        binding.wearerGender.llItem.setOnClickListener(this)
        binding.wearerHeight.llItem.setOnClickListener(this)
        binding.wearerWeight.llItem.setOnClickListener(this)
        binding.wearerClothing.llItem.setOnClickListener(this)
        binding.wearerContact.llItem.setOnClickListener(this)
        binding.wearerOther.llItem.setOnClickListener(this)
        binding.wearerLanguage.llItem.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        binding.wearerHeight.etItem.setOnEditorActionListener(this)
        binding.wearerWeight.etItem.setOnEditorActionListener(this)
        binding.wearerOther.etItem.setOnEditorActionListener(this)

        //開啟相機＆相簿的接口
        albumLauncher =
            registerForActivityResult(PickImageContract()) { result ->
                if (result != null) {
                    // A picked image goes on to the crop contract instead of being shown directly.
                    cropImageLauncher.launch(result)
                }
            }
        cropImageLauncher =
            registerForActivityResult(CropImageContract()) { result ->
                if (result != null) {
                    // The upload path is fixed to userImg.jpg in the pictures directory, while the
                    // preview loads the Uri the crop returned.
                    photoPath = File(AppSetup.picturesDirPath, "userImg.jpg").path
                    loadPhoto(result)
                }
            }
        takePictureLauncher =
            registerForActivityResult(TakePictureContract()) {
                // The result value is ignored and the callback checks for the file named by
                // launchCamera. When no such file exists, photoPath and the preview stay
                // unchanged.
                val photoFile = File(AppSetup.picturesDirPath, photoFileName)
                if (photoFile.exists()) {
                    photoPath = photoFile.path
                    loadPhoto(photoPath)
                }
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Request code 2 is the permission request, and showPhotoPicker runs again only when the
        // first entry is granted.
        if (requestCode == 2 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPhotoPicker()
        }
    }

    /**
     * Returns false, so the default editor-action handling still runs after the keyboard is
     * hidden. A key event with Shift held keeps the keyboard open.
     */
    override fun onEditorAction(tv: TextView?, action: Int, event: KeyEvent?): Boolean {
        if (action == EditorInfo.IME_ACTION_SEARCH || action == EditorInfo.IME_ACTION_DONE) {
            if (event == null || !event.isShiftPressed) {
                hideKeyboard()
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
        // Once the contact editor has supplied a title code, this clears the highlight the next
        // button may have put on the contact row.
        if (!contactTitleCodes[0].isNullOrBlank()) {
            binding.wearerContact.llItem.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.white
                )
            )
        }
    }

    override fun onClick(v: View?) {
        hideKeyboard()
        val viewID = v?.id
        when (viewID) {
            binding.editUserPhoto.clPhoto.id -> showPhotoPicker()
            binding.wearerGender.llItem.id -> {
                val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                // Only the label text is stored. The code is looked up from that text on submit.
                builder.setItems(
                    genderLabels.toTypedArray()
                ) { dialog, which ->
                    binding.wearerGender.tvItem.text = genderLabels[which]
                }
                builder.setCancelable(true)
                builder.show()
            }
            binding.wearerHeight.llItem.id -> {
                // Focuses the field, then toggles the soft keyboard so a tap on the row starts
                // editing.
                binding.wearerHeight.etItem.requestFocus()
                val window = activity.window
                val windowToken = window.decorView.windowToken
                val hideHeightID = binding.wearerHeight.etItem.id
                try {
                    val imManager: InputMethodManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imManager.toggleSoftInput(0, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            binding.wearerWeight.llItem.id -> {
                binding.wearerWeight.etItem.requestFocus()
                val window = activity.window
                val windowToken = window.decorView.windowToken
                val hideHeightID = binding.wearerWeight.etItem.id
                try {
                    val imManager: InputMethodManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imManager.toggleSoftInput(0, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            binding.wearerClothing.llItem.id -> {
                val intent = Intent()
                // Request 3 sends the current clothing lists so the editor starts from them. The
                // reply is read in onActivityResult.
                intent.setClass(this, AssistClothingEditActivity::class.java)
                intent.putExtra("CLOTHING_TYPE_TEXT", clothingTypeCodes)
                intent.putExtra("CLOTHING_SHOW_TYPE_TEXT", clothingTypeNames)
                intent.putExtra("CLOTHING_SHOW_TEXT", clothingDescriptions)
                startActivityForResult(intent, 3)
            }
            binding.wearerContact.llItem.id -> {
                val intent = Intent()
                // Request 4 does the same with the four contact lists.
                intent.setClass(this, AssistContactEditActivity::class.java)
                intent.putExtra("CONTACT_TITLE_CODE_TEXT", contactTitleCodes)
                intent.putExtra("CONTACT_TITLE_SHOW_TEXT", contactTitleNames)
                intent.putExtra("CONTACT_SHOW_NAME_TEXT", contactNames)
                intent.putExtra("CONTACT_SHOW_PHONE_TEXT", contactPhones)
                startActivityForResult(intent, 4)
            }
            binding.wearerOther.llItem.id -> {
                binding.wearerOther.etItem.requestFocus()
                val window = activity.window
                val windowToken = window.decorView.windowToken
                val hideHeightID = binding.wearerOther.etItem.id
                try {
                    val imManager: InputMethodManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imManager.toggleSoftInput(0, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            binding.wearerLanguage.llItem.id -> {
                val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                // Each toggle is written straight into languageChecked, so reopening the dialog
                // shows the last choices. The done button applies them.
                builder.setMultiChoiceItems(
                    languageLabels.toTypedArray(),
                    languageChecked.toBooleanArray()
                ) { _, which, isChecked ->
                    MultiChoiceListener(0, this).onClick(null, which, isChecked)
                }
                builder.setPositiveButton(
                    resources.getString(R.string.dialog_done_text)
                ) { dialog, which ->
                    AssistCheckInfoDialogClickListener(this, 3).onClick(dialog, which)
                }
                builder.setCancelable(true)
                builder.show()
            }
            binding.btnNext.id -> {
                // Requires gender, height, weight, languages and contact text, plus a title code
                // in the first contact. Each blank row gets info_not_input_bg before the error
                // dialog opens; the focus listeners and onResume set rows back to white.
                if (binding.wearerGender.tvItem.text.isNullOrBlank() ||
                    binding.wearerHeight.etItem.text.isNullOrBlank() ||
                    binding.wearerWeight.etItem.text.isNullOrBlank() ||
                    binding.wearerLanguage.tvItem.text.isNullOrBlank() ||
                    binding.wearerContact.tvItem.text.isNullOrBlank() ||
                    contactTitleCodes[0].isNullOrBlank()
                ) {
                    if (binding.wearerGender.tvItem.text.isNullOrBlank()) {
                        binding.wearerGender.llItem.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.info_not_input_bg
                            )
                        )
                    }
                    if (binding.wearerHeight.etItem.text.isNullOrBlank()) {
                        binding.wearerHeight.llItem.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.info_not_input_bg
                            )
                        )
                    }
                    if (binding.wearerWeight.etItem.text.isNullOrBlank()) {
                        binding.wearerWeight.llItem.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.info_not_input_bg
                            )
                        )
                    }
                    if (binding.wearerLanguage.tvItem.text.isNullOrBlank()) {
                        binding.wearerLanguage.llItem.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.info_not_input_bg
                            )
                        )
                    }
                    if (binding.wearerContact.tvItem.text.isNullOrBlank() or
                        contactTitleCodes[0].isNullOrBlank()
                    ) {
                        binding.wearerContact.llItem.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.info_not_input_bg
                            )
                        )
                    }
                    val inputErrorDialog = MessageDialog()
                    inputErrorDialog.showOneButton(
                        this,
                        resources.getString(R.string.text_input_error),
                        resources.getString(R.string.dialog_done_text),
                        { inputErrorDialog.dismiss() },
                        true,
                        "TYPE_CROSS"
                    )
                } else {
                    // The upload runs in a coroutine, and its returned string becomes the image
                    // value passed on.
                    if (!photoPath.isNullOrBlank()) {
                        val path = photoPath
                        assistFindViewModel.viewModelScope.launch {
                            callDeviceWearerInfoApi(assistFindViewModel.uploadPhoto(path))
                        }
                    } else {
                        callDeviceWearerInfoApi("")
                    }
                }
            }
        }
    }

    /**
     * Copies the form into assistInfo. A non-empty url replaces imageEncode, and an empty one
     * keeps the stored value. Height and weight are parsed from their text as Int.
     */
    fun callDeviceWearerInfoApi(url: String) {
        if (url.isNotEmpty()) {
            assistInfo.imageEncode = url
        } else {
            assistInfo.imageEncode = targetDeviceInfo.wearerInfo.imageEncode
        }
        assistInfo.gender =
            OptionUtils.getCode(GlobalData.optionGenderListData, binding.wearerGender.tvItem.text.toString())
        assistInfo.height = binding.wearerHeight.etItem.text.toString().toInt()
        assistInfo.weight = binding.wearerWeight.etItem.text.toString().toInt()
        assistInfo.other = binding.wearerOther.etItem.text.toString()
        assistInfo.languageList = selectedLanguageCodes
        // The free-text language is sent only while "other" is among the chosen languages;
        // otherwise it is cleared to null.
        if (otherLanguageSelected) {
            assistInfo.languageOther = binding.wearerLanguage.etItem.text.toString()
        } else {
            assistInfo.languageOther = null
        }
        // assistInfo began as a copy of the loaded wearer info. When nothing differs, no update
        // request is made; the report is still sent before the screen closes.
        if (assistInfo != targetDeviceInfo.wearerInfo) {
            assistFindViewModel.viewModelScope.launch {
                progressBarDialog.showProgress(getString(R.string.dialog_loading))
                val res = assistFindViewModel.updateDeviceWearerInfo(
                    GlobalData.targetDeviceProductID,
                    wearerName,
                    assistInfo
                )
                // "200" goes on to send the report. "6666" offers a retry, which reruns this whole
                // method with the same url, or give up, which closes the screen. Other statuses
                // take neither branch here, and the screen stays open.
                val statusCode = checkAPIState(res)
                progressBarDialog.dismissDialog()
                if (statusCode == "200") {
                    assistFindViewModel.viewModelScope.launch {
                        // The report goes out with the contact and clothing lists; a refusal keeps the screen.
                        if (!handleStatusWithListener(assistFindViewModel.addMissingPeopleInfo(contactInfoList, clothingInfoList))) return@launch
                        finish()
                    }
                } else if (statusCode == "6666") {
                    val dialog = MessageDialog()
                    dialog.showTwoButtons(
                        this@AssistCheckInfoActivity,
                        resources.getString(R.string.text_update_error),
                        resources.getString(R.string.dialog_retry_text),
                        {
                            dialog.dismiss()
                            callDeviceWearerInfoApi(url)
                        },
                        resources.getString(R.string.dialog_give_up_text),
                        {
                            dialog.dismiss()
                            finish()
                        }, true, "TYPE_MAIL"
                    )
                }
            }
        } else {
            assistFindViewModel.viewModelScope.launch {
                if (!handleStatusWithListener(assistFindViewModel.addMissingPeopleInfo(contactInfoList, clothingInfoList))) return@launch
                finish()
            }
        }
    }

    /**
     * Submits with an image value the caller already has, by the same path as the next button.
     */
    fun submitInfo(fileEncode: String) = callDeviceWearerInfoApi(fileEncode)

    /**
     * Does nothing unless checkPermissions returns true. It then asks whether any activity handles
     * the crop action: if one does, both camera and album are offered, otherwise only the camera.
     */
    fun showPhotoPicker() {
        if (checkPermissions()) {
            val intent = Intent("com.android.camera.action.CROP")
            intent.type = "image/*"
            val list = packageManager.queryIntentActivities(intent, 0)
            if (list.isNotEmpty()) {
                AlertDialog.Builder(activity).setItems(
                    arrayOf(
                        resources.getString(R.string.text_camera),
                        resources.getString(R.string.text_album)
                    )
                ) { dialog, which ->
                    if (which == 0) {
                        try {
                            // A failure to launch the camera is printed and the dialog simply
                            // closes.
                            launchCamera()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        albumLauncher.launch(
                            Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            ).setType("image/*")
                        )
                    }
                }
                    .setCancelable(true).show()
            } else {
                AlertDialog.Builder(this).setItems(
                    arrayOf(
                        resources.getString(R.string.text_camera)
                    )
                ) { dialog, which ->
                    if (which == 0) {
                        try {
                            launchCamera()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                    .setCancelable(true).show()
            }
        }

    }

    /**
     * Clears focus from the three edit fields first, so their focus listeners fire again on the
     * next tap, then hides the soft keyboard for the window's token.
     */
    fun hideKeyboard() {
        binding.wearerHeight.etItem.clearFocus()
        binding.wearerWeight.etItem.clearFocus()
        binding.wearerOther.etItem.clearFocus()
        val window = activity.window
        val windowToken = window?.decorView?.windowToken
        try {
            val imMan =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imMan.hideSoftInputFromWindow(windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes a path, Uri or string from the wearer data. Memory and disk caching are both off, so a
     * file rewritten under the same name, such as userImg.jpg, shows its new content. CircleCrop
     * draws the image round over the placeholder.
     */
    fun loadPhoto(data: Any?) {
        val options = CircleCrop()
        Glide
            .with(activity)
            .load(data)
            .placeholder(R.drawable.ic_icon_man_bg)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .apply(RequestOptions.bitmapTransform(options))
            .into(binding.editUserPhoto.ivPhoto)
    }

    fun launchCamera() {
        // The timestamp gives each capture its own file name. The Uri from getUriForFile under the
        // app's file provider authority is where the camera app writes the picture.
        photoFileName = "user_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
        takePictureLauncher.launch(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    getUriForFile(
                        AppSetup.picturesDirPath,
                        photoFileName,
                        "com.solnonia.myangel" + ".fileProvider"
                    )
                )
                .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    /**
     * Request codes 3 and 4 match the clothing and contact editors started in onClick. Code 2
     * reads an "otherText" extra for the other-language text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2 -> {
                if (data != null) {
                    binding.wearerLanguage.etItem.setText(data.extras?.get("otherText").toString())
                    // With more than one language selected, the other entry is appended to the
                    // current summary; otherwise it replaces the summary.
                    if (selectedLanguageCodes.size > 1) {
                        binding.wearerLanguage.tvItem.text = (binding.wearerLanguage.tvItem as TextView).text.toString() +
                                OptionUtils.getName(
                                    GlobalData.optionLanguageListData,
                                    "other"
                                ) + "(" + data.extras?.get("otherText").toString() + ")"
                    } else {
                        binding.wearerLanguage.tvItem.text =
                            OptionUtils.getName(
                                GlobalData.optionLanguageListData,
                                "other"
                            ) + "(" + data.extras?.get("otherText").toString() + ")"
                    }
                }
            }
            3 -> {
                if (data != null) {
                    var clothingText = ""
                    clothingTypeCodes = data.extras?.get("CLOTHING_TYPE_TEXT") as ArrayList<String>
                    clothingTypeNames =
                        data.extras?.get("CLOTHING_SHOW_TYPE_TEXT") as ArrayList<String>
                    clothingDescriptions =
                        data.extras?.get("CLOTHING_SHOW_TEXT") as ArrayList<String>

                    // Rebuilt on every return, so the report carries exactly what the editor sent
                    // back. The names, codes and descriptions must be the same length. The display
                    // joins "name:desc" pairs with "、", so two items show as "A:x、B:y".
                    clothingInfoList = ArrayList()
                    clothingTypeNames.forEachIndexed { clothingInfoListIndex, clothingInfoListName ->
                        val clothingInfo = ClothingInfo()
                        val clothingSendInfo = "${clothingInfoListName}:${clothingDescriptions[clothingInfoListIndex]}"
                        val clothingSendCode = clothingTypeCodes[clothingInfoListIndex]
                        val clothingSendDescription = clothingDescriptions[clothingInfoListIndex]
                        clothingText += clothingSendInfo
                        if (clothingInfoListIndex != clothingTypeNames.size - 1) {
                            clothingText += "、"
                        }
                        clothingInfo.clothingCode = clothingSendCode
                        clothingInfo.clothingDesc = clothingSendDescription
                        clothingInfoList.add(clothingInfo)
                    }
                    binding.wearerClothing.tvItem.text = clothingText
                }
            }
            4 -> {
                if (data != null) {
                    var contactText = ""
                    // The first return makes the contact text visible. Each contact is shown as
                    // "phone name (title)" on its own line, and contactInfoList is rebuilt to
                    // match.
                    binding.wearerContact.tvItem.visibility = View.VISIBLE
                    contactTitleCodes = data.extras?.get("CONTACT_TITLE_CODE_TEXT") as ArrayList<String>
                    contactTitleNames =
                        data.extras?.get("CONTACT_TITLE_SHOW_TEXT") as ArrayList<String>
                    contactNames =
                        data.extras?.get("CONTACT_SHOW_NAME_TEXT") as ArrayList<String>
                    contactPhones =
                        data.extras?.get("CONTACT_SHOW_PHONE_TEXT") as ArrayList<String>

                    contactInfoList = ArrayList()
                    contactTitleNames.forEachIndexed { contactInfoListTitleIndex, contactInfoListTitleName ->
                        val contactInfo = ContactInfo()
                        val sendInfo =
                            contactPhones[contactInfoListTitleIndex] + " " + contactNames[contactInfoListTitleIndex] + " (${contactInfoListTitleName})"

                        contactText += sendInfo
                        if (contactInfoListTitleIndex != contactTitleNames.size - 1) {
                            contactText += "\n"
                        }
                        contactInfo.titleCode = contactTitleCodes[contactInfoListTitleIndex]
                        contactInfo.familyName = contactNames[contactInfoListTitleIndex]
                        contactInfo.phoneNumber = contactPhones[contactInfoListTitleIndex]
                        contactInfoList.add(contactInfo)
                    }
                    binding.wearerContact.tvItem.text = contactText
                }
            }
        }
    }


    companion object {
        @JvmField var targetDeviceInfo = DeviceData()
        var wearerName = ""
        var assistInfo = WearerInfoData()
    }

}
