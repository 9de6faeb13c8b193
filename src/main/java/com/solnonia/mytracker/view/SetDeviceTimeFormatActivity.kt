/*
 * Lets the user pick between two time formats. It mirrors the lock-mode screen: two radio buttons
 * are labelled from the first two time-format options, the one matching the "timeFormat" extra is
 * checked, and its index becomes initialIndex. Back and done clicks go to TimeFormatClickListener
 * with codes 0 and 1. The class makes no network call itself; it exposes its view model and
 * progress dialog publicly.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.config.DeviceDataStore
import app.binding.TimeFormatBinding
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.TimeFormatClickListener
import util.GlobalLayoutListener
import app.viewmodel.TranslationViewModel

class SetDeviceTimeFormatActivity : BaseActivity() {

    companion object {
        private const val DEFAULT_INDEX = 0
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: TimeFormatBinding
    /**
     * Public and lateinit, so reading it before onCreate assigns it throws.
     */
    lateinit var setDeviceWearerViewModel: TranslationViewModel
    private lateinit var progressDialog: ProgressDialog
    /**
     * A public field, left at 0 when the intent has no extras.
     */
    @JvmField var initialIndex = DEFAULT_INDEX
    private var selectedIndex = DEFAULT_INDEX


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TimeFormatBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        setDeviceWearerViewModel = ViewModelProvider(this, ViewModelFactory())[TranslationViewModel::class.java]
        progressDialog = ProgressDialog(this)

        binding.actionBar.apply {
            titleText.setText(R.string.title_set_device_wearer)
            backIcon.visibility = View.VISIBLE
            backIcon.setOnClickListener(TimeFormatClickListener(
                    this@SetDeviceTimeFormatActivity, 0))
        }

        // Expects at least two time-format options. Index 0 is the 12-hour label and index 1 the
        // 24-hour label.
        binding.twelveHourText.text = DeviceDataStore.optionTimeFormatMap.items[0].description
        binding.twentyFourHourText.text = DeviceDataStore.optionTimeFormatMap.items[1].description

        binding.doneButton.setOnClickListener(TimeFormatClickListener(
                this@SetDeviceTimeFormatActivity, 1))

        val bundle = intent.extras
        if (bundle != null) {
            // Any value other than the first option's code, including a missing "timeFormat"
            // extra, checks the 24-hour button and gives index 1.
            if (bundle.getString("timeFormat") == DeviceDataStore.optionTimeFormatMap.items[0].optionCode) {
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
        // Gives both radio buttons the same LayoutParams: the width comes from the dp_32 dimension
        // and the height matches the row.
        val widthUpdater = { height: Int ->
            val radioButtonWidth = resources.getDimension(R.dimen.dp_32).toInt()
            val params = RadioGroup.LayoutParams(radioButtonWidth, height)
            binding.twelveHourRadio.layoutParams = params
            binding.twentyFourHourRadio.layoutParams = params
        }

        // Sizing waits for a global layout pass when the row is not measured yet. Otherwise it
        // applies the current height at once.
        if (layout.height == 0) {
            val listener = GlobalLayoutListener(layout, widthUpdater)
            layout.viewTreeObserver.addOnGlobalLayoutListener(listener)
        } else {
            widthUpdater(layout.height)
        }
    }

    /** The progress dialog SetTimeFormat shows while the watch is set. */
    val progressBarDialog get() = progressDialog
}
