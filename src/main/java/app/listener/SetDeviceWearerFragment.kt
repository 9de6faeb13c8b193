/*
 * Shows a device's settings screen, filling its fields from static getters on
 * SetDeviceWearerActivity and wiring each row to a SetDeviceClickListener whose index picks the
 * action. onCreateView builds the binding, the ConfirmDialog and all listeners. onResume refreshes
 * the tracking mode, time format and lock mode labels from the same getters and then hides the
 * keyboard. hideKeyboard is shared by onResume and the name field's editor action, so either one
 * drops focus from the field and closes the soft keyboard.
 */
package app.listener

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.binding.SetDeviceWearerBinding
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.option.OptionUtils
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseFragment
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import com.solnonia.myangel.R

class SetDeviceWearerFragment : BaseFragment(), TextView.OnEditorActionListener {
    lateinit var dialogHelper: ConfirmDialog
    lateinit var binding: SetDeviceWearerBinding

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SetDeviceWearerBinding.inflate(inflater, container, false)

        // A new ConfirmDialog is made on each view creation and handed to the click listeners
        // through cannotUseDialog.
        dialogHelper = ConfirmDialog()

        binding.etDeviceName.setText(SetDeviceWearerActivity.deviceName)
        // Only the exact value Y shows the open label; N, any other string or null shows the
        // closed label.
        if (SetDeviceWearerActivity.getLockMode() == "Y") {
            binding.tvLockMode.text = getString(R.string.device_lock_mode_open)
        } else {
            binding.tvLockMode.text = getString(R.string.device_lock_mode_close)
        }

        // Likewise only 12 gives the 12-hour label; every other value falls back to 24-hour.
        if (SetDeviceWearerActivity.getTimeFormat() == "12") {
            binding.tvDeviceTimeFormat.text = getString(R.string.device_time_format_12)
        } else {
            binding.tvDeviceTimeFormat.text = getString(R.string.device_time_format_24)
        }

        binding.tvDeviceFirmwareVersion.text = SetDeviceWearerActivity.getFirmwareVersion()

        // Focus changes on the name field go to a FocusChangeListener built with code 3 and this
        // fragment.
        binding.etDeviceName.onFocusChangeListener =
            FocusChangeListener(3, this)

        // the search button is shown greyed out when findDevice is not available
        if (AppSetup.isFunctionAvailable("findDevice")) {
            val btnListener =
                SetDeviceClickListener(this, 0)
            binding.btnSearchDeviceWearer.setOnClickListener(btnListener)
        } else {
            // When findDevice is unavailable the button stays clickable but gets the disabled
            // background and white text, and index 1 is used instead of 0.
            val buttonColor = requireContext().getColor(R.color.transparent)
            binding.btnSearchDeviceWearer.setBackgroundColor(buttonColor)
            binding.btnSearchDeviceWearer.setBackgroundResource(R.drawable.bg_btn_find_disabled)
            binding.btnSearchDeviceWearer.setTextColor(Color.WHITE)
            val btnListener =
                SetDeviceClickListener(
                    this,
                    1
                )
            binding.btnSearchDeviceWearer.setOnClickListener(btnListener)
        }

        // Indices 2 to 6 map the time format, lock mode, wearer, GPS and firmware rows to their
        // actions in SetDeviceClickListener.
        binding.llDeviceTimeFormat.setOnClickListener(
            SetDeviceClickListener(
                this,
                2
            )
        )
        binding.llLockMode.setOnClickListener(
            SetDeviceClickListener(
                this,
                3
            )
        )
        binding.llSetDeviceWearer.setOnClickListener(
            SetDeviceClickListener(
                this,
                4
            )
        )
        binding.llDeviceGps.setOnClickListener(
            SetDeviceClickListener(
                this,
                5
            )
        )
        binding.llDeviceFirmwareVersion.setOnClickListener(
            SetDeviceClickListener(
                this,
                6
            )
        )

        binding.etDeviceName.setOnEditorActionListener(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The tracking mode label is only set here, not in onCreateView; because onResume follows
        // view creation, the label is filled before first display and refreshed on each return to
        // the screen.
        val cacheTrackingModeList = DeviceDataStore.optionTrackingModeListData

        val selectTrackingMode = SetDeviceWearerActivity.getTrackingMode()
        val trackingModeName =
            OptionUtils.getOptionName(
                cacheTrackingModeList,
                selectTrackingMode
            )
        binding.tvDeviceGps.text = trackingModeName

        if (SetDeviceWearerActivity.getTimeFormat() == "12") {
            binding.tvDeviceTimeFormat.text = getString(R.string.device_time_format_12)
        } else {
            binding.tvDeviceTimeFormat.text = getString(R.string.device_time_format_24)
        }

        if (SetDeviceWearerActivity.getLockMode() == "Y") {
            binding.tvLockMode.text = getString(R.string.device_lock_mode_open)
        } else {
            binding.tvLockMode.text = getString(R.string.device_lock_mode_close)
        }

        // 取消Focus
        hideKeyboard()
    }

    fun hideKeyboard() {
        // Focus is cleared from the name field before the keyboard is hidden; the window token is
        // null when the fragment has no activity.
        val packageNameTextView: EditText = binding.etDeviceName
        packageNameTextView.clearFocus()
        val context = requireContext()

        val windowToken = activity?.window?.decorView?.windowToken

        try {
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            // Search or Done without Shift hides the keyboard, and a null event counts as no
            // Shift. False is returned on every path, so the action is never marked as consumed.
            if (event == null || !event.isShiftPressed) {
                hideKeyboard()
                return false
            }
        }
        return false
    }

    /** The dialog SetDeviceClickListener shows "cannot use" in. */
    val cannotUseDialog get() = dialogHelper
}
