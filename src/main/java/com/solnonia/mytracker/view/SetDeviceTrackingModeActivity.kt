/*
 * Lets the user pick one of three device tracking modes. onCreate inflates the layout and checks
 * that every expected view is present. It then builds a ResultBinding, fills in the three options'
 * descriptions and remarks from DeviceDataStore, and checks the radio button that matches the
 * "trackingMode" intent extra. The back icon and the done button both go to
 * TrackingModeClickListener, with codes 0 and 1. selectedIndex and initialIndex are the shared
 * state. onResume makes each radio button as tall as the container, waiting for a layout pass if
 * the container has no height yet.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.binding.ActionBarBinding
import app.binding.ResultBinding
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.TrackingModeClickListener
import app.listener.TrackingModeDialogClickListener
import app.viewmodel.ProfileViewModel
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import util.GlobalLayoutListener

class SetDeviceTrackingModeActivity : BaseActivity() {
    lateinit var deviceTrackingViewModel: ProfileViewModel
    lateinit var progressBarDialog: ProgressDialog
    lateinit var binding: ResultBinding

    @JvmField var selectedIndex = DEFAULT_TRACKING_MODE
    /**
     * Holds the selection made in onCreate. It stays 0 when the intent has no extras.
     */
    @JvmField var initialIndex = 0

    companion object {
        const val DEFAULT_TRACKING_MODE = 0
        const val DEFAULT_VALUE = 0
    }

    /**
     * Shows a two-button ConfirmDialog with the given text and the done and cancel labels, tagged
     * "TYPE_MAIL". The TrackingModeDialogClickListener is handed the dialog instance itself.
     */
    fun showMailDialog(mail: String){
        val confirmMail = ConfirmDialog()
        val title = resources.getString(R.string.dialog_done_text)

        confirmMail.showTwoButtons(this, mail, title, TrackingModeDialogClickListener(this, confirmMail), resources.getString(R.string.dialog_cancel_text), null, true, "TYPE_MAIL")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and without attaching. The root is cast to ConstraintLayout when
        // the binding is built.
        val layout = layoutInflater.inflate(R.layout.activity_set_device_tracking_mode, null, false)

        // Every view of the layout must be present, otherwise inflation is treated as broken
        fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(layout, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.resources.getResourceName(id)))

        val btnDone = requireView<Button>(R.id.btnDone)
        val actionBarBinding = ActionBarBinding.bind(requireView<View>(R.id.clActionBar))
        val llNormal = requireView<LinearLayout>(R.id.llNormal)
        // These lookups, and the view_1 to view_3 ones below, only check that the views exist;
        // their results are not kept.
        requireView<LinearLayout>(R.id.llPowerSaving)
        requireView<LinearLayout>(R.id.llUrgent)
        val rb1 = requireView<RadioButton>(R.id.rb1)
        val rb2 = requireView<RadioButton>(R.id.rb2)
        val rb3 = requireView<RadioButton>(R.id.rb3)

        val tvDescription1 = requireView<TextView>(R.id.tvDescription1)
        val tvDescription2 = requireView<TextView>(R.id.tvDescription2)
        val tvDescription3 = requireView<TextView>(R.id.tvDescription3)
        val tvRemark1 = requireView<TextView>(R.id.tvRemark1)
        val tvRemark2 = requireView<TextView>(R.id.tvRemark2)
        val tvRemark3 = requireView<TextView>(R.id.tvRemark3)

        requireView<View>(R.id.view_1)
        requireView<View>(R.id.view_2)
        requireView<View>(R.id.view_3)
        binding = ResultBinding(
            layout as ConstraintLayout, btnDone, actionBarBinding, llNormal, rb1, rb2, rb3, tvDescription1,
            tvDescription2, tvDescription3, tvRemark1, tvRemark2, tvRemark3
        )
        setContentView(binding.root)

        val factory = ViewModelFactory()
        deviceTrackingViewModel = ViewModelProvider(this, factory).get(ProfileViewModel::class.java)
        progressBarDialog = ProgressDialog(this)

        binding.adapter.titleText.setText(R.string.title_set_device_wearer)
        binding.adapter.backIcon.visibility = View.VISIBLE
        binding.adapter.backIcon.setOnClickListener(TrackingModeClickListener(this,0))

        // Option indices 0 to 2 are read directly, so optionInfoList must hold at least three
        // entries. The descriptions go to labelOne, labelTwo and labelThree; the remarks go to
        // labelFour and to divider and footerLayout, which are cast to TextView.
        binding.labelOne.text = DeviceDataStore.optionTrackingModeListData.optionInfoList[0].description
        binding.labelFour.text = DeviceDataStore.optionTrackingModeListData.optionInfoList[0].remark
        binding.labelTwo.text = DeviceDataStore.optionTrackingModeListData.optionInfoList[1].description
        (binding.divider as TextView).text = DeviceDataStore.optionTrackingModeListData.optionInfoList[1].remark
        binding.labelThree.text = DeviceDataStore.optionTrackingModeListData.optionInfoList[2].description
        (binding.footerLayout as TextView).text = DeviceDataStore.optionTrackingModeListData.optionInfoList[2].remark


        binding.confirmButton.setOnClickListener(TrackingModeClickListener(this,1))

        val bundle = intent.extras
        // With no extras, no radio button is checked and both indices stay 0.
        bundle?.let {
            // For example, a value equal to option 1's optionCode checks radioTwo and sets
            // selectedIndex to 1. Any value that matches neither of the first two codes falls to
            // else and selects index 2 through titleText.
            when (it.getString("trackingMode")) {
                 DeviceDataStore.optionTrackingModeListData.optionInfoList[0].optionCode ->{
                    binding.radioOne.isChecked = true
                    selectedIndex = 0
                }
                DeviceDataStore.optionTrackingModeListData.optionInfoList[1].optionCode -> {
                    binding.radioTwo.isChecked = true
                    selectedIndex = 1
                }
                else -> {
                    (binding.titleText as RadioButton).isChecked = true
                    selectedIndex = 2
                }
            }
            // Taken after the when, so it always matches the preselected option.
            initialIndex = selectedIndex
        }

    }

    override fun onResume() {
        super.onResume()

        val container = binding.container
        // All three radio buttons share one LayoutParams, dp_32 wide and as tall as the given
        // height.
        val numberList = { containerHeight: Int ->
            val layoutParams = RadioGroup.LayoutParams((resources.getDimension(R.dimen.dp_32)).toInt(), containerHeight)
            binding.radioOne.layoutParams = layoutParams
            binding.radioTwo.layoutParams = layoutParams
            binding.titleText.layoutParams = layoutParams
        }
        // The height reads 0 before the first layout. In that case the lambda is handed to a
        // GlobalLayoutListener on the container's view tree observer instead of being called now.
        if (container.height == 0) {
            container.viewTreeObserver.addOnGlobalLayoutListener(
                GlobalLayoutListener(container, numberList)
            )
        } else {
            numberList(container.height)
        }
    }
}
