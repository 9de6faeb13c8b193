/*
 * Lets the user choose between two lock modes and sends the choice to the device. onCreate labels
 * the radio buttons from the first two lock-mode options and checks the one that matches the
 * "lockMode" extra, storing that index in both selectedIndex and initialIndex. Back and done
 * clicks go to DeviceLockModeClickListener with codes 0 and 1. lockWithPhoneNumber sets the value
 * and then calls callExecuteDeviceProcessApi, which sends the request under a progress dialog and,
 * on success, records the mode through SetDeviceWearerActivity and shows a confirmation dialog.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api.DeviceApi
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.config.DeviceDataStore
import app.binding.TimeFormatBinding
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import kotlinx.coroutines.launch
import app.listener.DeviceLockModeClickListener
import app.listener.SetDeviceLockModeClickListener
import util.GlobalLayoutListener
import app.viewmodel.TranslationViewModel

class SetDeviceLockModeActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Stays empty until lockWithPhoneNumber fills it, and is sent as the last argument of the
     * device process call.
     */
    private var lockModeValue: String = ""
    lateinit var binding: TimeFormatBinding
    private lateinit var setDeviceWearerViewModel: TranslationViewModel
    private lateinit var progressBarDialog: ProgressDialog
    /**
     * These are public fields with no getters, so outside code can read them directly. Both stay 0
     * when the intent has no extras.
     */
    @JvmField var initialIndex = DEFAULT_INDEX
    @JvmField var selectedIndex = DEFAULT_INDEX


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TimeFormatBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        setDeviceWearerViewModel = ViewModelProvider(this, ViewModelFactory())[TranslationViewModel::class.java]
        progressBarDialog = ProgressDialog(this)

        binding.actionBar.apply {
            titleText.setText(R.string.title_set_device_wearer)
            backIcon.visibility = View.VISIBLE
            backIcon.setOnClickListener(DeviceLockModeClickListener(
                    this@SetDeviceLockModeActivity, 0))
        }

        // Expects at least two lock-mode options. Fewer would throw an index error here.
        binding.twelveHourText.text = DeviceDataStore.optionLockModeMap.items[0].description
        binding.twentyFourHourText.text = DeviceDataStore.optionLockModeMap.items[1].description

        binding.doneButton.setOnClickListener(DeviceLockModeClickListener(
                this@SetDeviceLockModeActivity, 1))

        val bundle = intent.extras
        if (bundle != null) {
            // A missing "lockMode" extra gives null, so it falls to the second option. For
            // example, with no extra, selectedIndex and initialIndex both become 1.
            if (bundle.getString("lockMode") == DeviceDataStore.optionLockModeMap.items[0].optionCode) {
                binding.twelveHourRadio.isChecked = true
                selectedIndex = 0
            } else{
                binding.twentyFourHourRadio.isChecked = true
                selectedIndex = 1
            }
            initialIndex = selectedIndex
        }
    }


    override fun onResume() {
        super.onResume()

        val layout = binding.llTwelve
        // One LayoutParams object, fixed dp_32 wide and as tall as the row, is shared by both
        // radio buttons.
        val widthUpdater = { height: Int ->
            val radioButtonWidth = resources.getDimension(R.dimen.dp_32).toInt()
            val params = RadioGroup.LayoutParams(radioButtonWidth, height)
            binding.twelveHourRadio.layoutParams = params
            binding.twentyFourHourRadio.layoutParams = params
        }

        // A height of 0 means the row has not been measured yet, so sizing waits for a global
        // layout pass. Otherwise it runs now with the current height.
        if (layout.height == 0) {
            val listener = GlobalLayoutListener(layout, widthUpdater)
            layout.viewTreeObserver.addOnGlobalLayoutListener(listener)
        } else {
            widthUpdater(layout.height)
        }
    }


    fun callExecuteDeviceProcessApi() {
        setDeviceWearerViewModel.viewModelScope.launch {

            val loadingMessage = getString(R.string.dialog_loading)
            progressBarDialog.showProgress(loadingMessage)

            // The code sent is read from initialIndex, not selectedIndex. For example,
            // initialIndex 1 sends items[1].optionCode.
            val lockModeIndex = DeviceDataStore.optionLockModeMap.items[initialIndex].optionCode

            val result = DeviceApi().executeDeviceProcessApi(
                SetDeviceWearerActivity.getDeviceId(), "setLockMode", lockModeIndex, lockModeValue)
            // The stored lock mode, the dismissal and the confirmation dialog happen only when
            // handleStatusWithListener returns true.
            if (handleStatusWithListener(result, null)) {
                SetDeviceWearerActivity.setLockMode(lockModeIndex)
                progressBarDialog.dismissDialog()
                val setLockModeSuccessDialog = ConfirmDialog()
                val message = resources.getString(R.string.dialog_power_success)
                val buttonText = resources.getString(R.string.dialog_done_text)
                setLockModeSuccessDialog.showOneButton(this@SetDeviceLockModeActivity,
                    message, buttonText,
                    SetDeviceLockModeClickListener(setLockModeSuccessDialog, this@SetDeviceLockModeActivity, 3),
                    true, "TYPE_TICK"
                )
            }

            // Runs on every path, so on success the dialog is dismissed a second time, and on
            // failure this is the only dismissal.
            progressBarDialog.dismissDialog()
        }
    }

    /** The lock confirmation: the watch is locked to the signed-in phone number. */
    fun lockWithPhoneNumber() {
        // The phone number is passed as stored, without the decrypt step used on the setup screen.
        lockModeValue = DeviceDataStore.loginByPhoneNumberData.phoneNumber
        callExecuteDeviceProcessApi()
    }
}
