/*
 * Runs a contact-us form screen. onCreate copies option descriptions and device names from
 * DeviceDataStore into in-memory lists. It pre-fills the product and the decrypted login phone
 * number, then wires the toolbar and field listeners. The choose methods open list dialogs over
 * those lists, and each dialog's item clicks go to a ContactDialogClickListener. clickSend
 * validates in two passes: first blank fields, marked with red or gray borders, then email and
 * phone formats. Only when both passes succeed does it start sendContactUsInfo in the view model's
 * coroutine scope.
 */
package com.solnonia.mytracker.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.app.util.EncryptionUtils
import app.app.util.ActionModeGuard
import app.binding.ContactBinding
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ClickDispatcher
import app.factory.ViewModelFactory
import app.listener.ActivityTouchListener
import app.listener.ContactDialogClickListener
import app.listener.sendContactUsInfo
import app.viewmodel.HistoryViewModel
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import kotlinx.coroutines.launch

class ContactActivity : BaseActivity() {

    /**
     * Starts at INITIAL_INDEX, which no list position can equal.
     */
    @JvmField var questionTypeIndex = INITIAL_INDEX
    @JvmField var frequencyIndex = INITIAL_INDEX
    @JvmField var cityIndex = INITIAL_INDEX
    @JvmField var cityText = ""
    @JvmField var districtText = ""
    /**
     * Stays empty unless a device in allDeviceInfoData has the target device's productId.
     */
    @JvmField var selectedProductId = ""
    // The typed number is checked once the user has cleared the pre-filled login number (touch).
    val phoneRequired get() = textCleared
    @JvmField var extraFieldsVisible = false
    /**
     * phoneRequired reads this value on every call, so the phone format check follows its current
     * value.
     */
    var textCleared = false

    @JvmField val questionTypes = ArrayList<String>()
    @JvmField val frequencies = ArrayList<String>()
    @JvmField val cities = ArrayList<String>()
    /**
     * onCreate leaves this list empty, so chooseDistrict shows a dialog with no items until
     * something fills it.
     */
    @JvmField val districts = ArrayList<String>()
    @JvmField val deviceNames = ArrayList<String>()

    val emailValidator = Regex("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
    /**
     * Requires exactly ten digits starting with 09. For example, "0912345678" matches, while
     * "912345678" or "09123456789" fail.
     */
    val phoneValidator = Regex("^09\\d{8}$")

    lateinit var progressBarDialog: ProgressDialog
    lateinit var contactViewModel: HistoryViewModel
    lateinit var binding: ContactBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContactBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each list starts empty and onCreate runs once per instance, so add(index, …) always
        // inserts at the current end and keeps list order equal to store order.
        for ((index, item) in DeviceDataStore.optionCategoryListData.optionInfoList.withIndex())
            questionTypes.add(index, item.description)
        for ((index, item) in DeviceDataStore.optionEventFrequencyListData.optionInfoList.withIndex())
            frequencies.add(index, item.description)
        for ((index, item) in DeviceDataStore.optionCityListData.optionInfoList.withIndex())
            cities.add(index, item.description)
        for ((index, item) in DeviceDataStore.allDeviceInfoData.deviceInfoList.withIndex()) {
            deviceNames.add(index, item.deviceName)
            // If several devices share the target productId, the last one's name ends up in the
            // field. If none matches, the field stays blank.
            if (item.productId == DeviceDataStore.targetDeviceInfoData.productId) {
                selectedProductId = DeviceDataStore.targetDeviceInfoData.productId
                binding.edProductId.setText(item.deviceName)
            }
        }
        // Decrypts only when a stored login number exists. Otherwise the phone field starts empty.
        if (DeviceDataStore.loginByPhoneNumberData.phoneNumber.isNotEmpty()) {
            val encryption = EncryptionUtils
            binding.edPhoneNumber.setText(encryption.decrypt(DeviceDataStore.loginByPhoneNumberData.phoneNumber))
        }

        progressBarDialog = ProgressDialog(this)
        val viewModelFactory = ViewModelFactory()
        // ViewModelProvider returns the same HistoryViewModel for this activity across
        // configuration changes.
        contactViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[HistoryViewModel::class.java]
        binding.clActionBar.titleText.setText(R.string.title_contact)
        binding.clActionBar.backIcon.visibility = View.VISIBLE
        binding.clActionBar.backIcon.setOnClickListener(ClickDispatcher(4, this))
        binding.edPhoneNumber.setOnTouchListener(ActivityTouchListener(this, 1))
        // With a single device there is nothing to choose, so the product row is hidden.
        if (DeviceDataStore.allDeviceInfoData.deviceInfoList.size == 1)
            binding.llProductId.visibility = View.GONE

        // Custom action mode callbacks for the name, email and phone fields
        binding.edName.customSelectionActionModeCallback = ActionModeGuard.ActionModeCallback()
        binding.edEmail.customInsertionActionModeCallback = ActionModeGuard.ActionModeCallback()
        binding.edPhoneNumber.customInsertionActionModeCallback = ActionModeGuard.ActionModeCallback()
    }

    /**
     * Every check both sets and resets its border, so a field fixed since the last tap loses its
     * red outline on the next one.
     */
    fun clickSend(view: View) {
        var nonBlank = true
        if (binding.edQuestionType.text.isNullOrBlank()) {
            binding.llQuestionType.background = resources.getDrawable(R.drawable.line_box_red, null)
            nonBlank = false
        } else {
            binding.llQuestionType.background = resources.getDrawable(R.drawable.line_box_gray, null)
            // This is the first check and nonBlank starts true, so any later blank field still
            // turns it false.
            nonBlank = true
        }
        if (binding.edQuestionDescription.text.isNullOrBlank()) {
            binding.edQuestionDescription.background = resources.getDrawable(R.drawable.line_box_red, null)
            nonBlank = false
        } else {
            binding.edQuestionDescription.background = resources.getDrawable(R.drawable.line_box_gray, null)
        }
        if (binding.edName.text.isNullOrBlank()) {
            binding.llName.background = resources.getDrawable(R.drawable.line_box_red, null)
            nonBlank = false
        } else {
            binding.llName.background = resources.getDrawable(R.drawable.line_box_gray, null)
        }
        if (binding.edEmail.text.isNullOrBlank()) {
            binding.llEmail.background = resources.getDrawable(R.drawable.line_box_red, null)
            nonBlank = false
        } else {
            binding.llEmail.background = resources.getDrawable(R.drawable.line_box_gray, null)
        }
        if (binding.edPhoneNumber.text.isNullOrBlank()) {
            binding.llPhoneNumber.background = resources.getDrawable(R.drawable.line_box_red, null)
            nonBlank = false
        } else {
            binding.llPhoneNumber.background = resources.getDrawable(R.drawable.line_box_gray, null)
        }

        // The frequency, county, township and location fields count only while extraFieldsVisible
        // is true. When it is false, their borders are left as they were.
        if (extraFieldsVisible) {
            if (binding.edOccurrenceFrequency.text.isNullOrBlank()) {
                binding.llOccurrenceFrequency.background = resources.getDrawable(R.drawable.line_box_red, null)
                nonBlank = false
            } else {
                binding.llOccurrenceFrequency.background = resources.getDrawable(R.drawable.line_box_gray, null)
            }
            if (binding.edCounty.text.isNullOrBlank()) {
                binding.llCounty.background = resources.getDrawable(R.drawable.line_box_red, null)
                nonBlank = false
            } else {
                binding.llCounty.background = resources.getDrawable(R.drawable.line_box_gray, null)
            }
            if (binding.edOccurrenceTownship.text.isNullOrBlank()) {
                binding.llOccurrenceTownship.background = resources.getDrawable(R.drawable.line_box_red, null)
                nonBlank = false
            } else {
                binding.llOccurrenceTownship.background = resources.getDrawable(R.drawable.line_box_gray, null)
            }
            if (binding.edEventLocation.text.isNullOrBlank()) {
                binding.edEventLocation.background = resources.getDrawable(R.drawable.line_box_red, null)
                nonBlank = false
            } else {
                binding.edEventLocation.background = resources.getDrawable(R.drawable.line_box_gray, null)
            }
        }

        // tvErr appears when at least one required field is blank, and the format checks below are
        // skipped.
        if (nonBlank) {
            binding.tvErr.visibility = View.GONE
        } else {
            binding.tvErr.visibility = View.VISIBLE
        }

        if (nonBlank) {
            var errMsg = ""
            // check email format
            val email = binding.edEmail.text.toString()
            if (!emailValidator.matches(email))
                errMsg = getString(R.string.contact_error_msg_email)
            // check phone number format
            val phone = binding.edPhoneNumber.text.toString()
            // A pre-filled number is not format-checked until textCleared is true. After that,
            // "0912" fails.
            if (!phoneValidator.matches(phone) && phoneRequired) {
                // Both errors share one dialog. With an email of "abc" and a phone of "0912" after
                // clearing, the message is the email text, then "、", then the phone text.
                errMsg = if (errMsg.isEmpty()) {
                    getString(R.string.contact_error_msg_phone_number)
                } else {
                    errMsg + "、" + getString(R.string.contact_error_msg_phone_number)
                }
            }
            if (errMsg.isNotEmpty()) {
                ConfirmDialog().showOneButton(
                    this,
                    errMsg,
                    resources.getString(R.string.dialog_done_text),
                    null, true,
                    "TYPE_CROSS"
                )
            } else {
                // Sending runs in the view model's scope, not the activity's, and only when both
                // format checks passed.
                contactViewModel.viewModelScope.launch {
                    sendContactUsInfo()
                }
            }
        }
    }

    /**
     * Each choose method builds a new dialog from the list's current contents. setCancelable(true)
     * lets the user dismiss it without picking an item.
     */
    fun chooseQuestionType(view: View) {
        AlertDialog.Builder(this).setItems(
            questionTypes.toTypedArray(),
            ContactDialogClickListener(this, 1)
        ).setCancelable(true).show()
    }

    fun chooseOccurrenceFrequency(view: View) {
        AlertDialog.Builder(this).setItems(
            frequencies.toTypedArray(),
            ContactDialogClickListener(this, 4)
        ).setCancelable(true).show()
    }

    fun chooseCity(view: View) {
        AlertDialog.Builder(this).setItems(
            cities.toTypedArray(),
            ContactDialogClickListener(this, 2)
        ).setCancelable(true).show()
    }

    fun chooseDistrict(view: View) {
        AlertDialog.Builder(this).setItems(
            districts.toTypedArray(),
            ContactDialogClickListener(this, 3)
        ).setCancelable(true).show()
    }

    /**
     * Offers the device names in the order onCreate read them from allDeviceInfoData.
     */
    fun chooseProductId(view: View) {
        AlertDialog.Builder(this).setItems(
            deviceNames.toTypedArray(),
            ContactDialogClickListener(this, 0)
        ).setCancelable(true).show()
    }

    companion object {
        /**
         * -1 lies outside every list's index range.
         */
        const val INITIAL_INDEX = -1
    }
}
