/*
 * Shows a form for one relative, with a name field and one checkbox per known device. The form is
 * prefilled from a FamilyInfoData passed in the intent extras, or starts blank when there are no
 * extras. onCreate copies the passed data into public fields, then builds the checkboxes from
 * DeviceDataStore.allDeviceInfoData. Each box carries its device's productId in its tag and
 * reports changes to CheckChangeListener, and the done button hands control to
 * SetRelativeAddClickListener.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import com.google.android.material.checkbox.MaterialCheckBox
import app.binding.FormBinding
import app.config.DeviceDataStore
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.CheckChangeListener
import app.listener.SetRelativeAddClickListener
import app.model.FamilyInfoData
import app.viewmodel.LoadingViewModel

class SetRelativeAddActivity : BaseActivity() {
    companion object {
        /**
         * Value passed to the back button's listener; the done button passes 1.
         */
        const val DEFAULT_FLAG = 0
    }

    lateinit var binding: FormBinding
    lateinit var relativeViewModel: LoadingViewModel
    lateinit var progressBarDialog: ProgressDialog
    /**
     * Stays null unless a FamilyInfoData arrives in the extras.
     */
    @JvmField var familyId: Long? = null
    private var name: String = ""
    @JvmField var updateTimestamp: Long = 0L
    /**
     * Product ids of the devices linked to the relative; when null, the checkboxes are preset by
     * device count instead.
     */
    @JvmField var selectedDeviceIds: ArrayList<String>? = null
    /**
     * Stays "add" only when the intent has no extras; with extras it takes the update_type string,
     * or the empty string if that key is absent.
     */
    @JvmField var updateType: String = "add"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormBinding.inflateSetRelativeAdd(layoutInflater)
        setContentView(binding.root)

        val bundle = intent.extras
        if (bundle != null) {
            // Whenever any extras exist, they are expected to hold a serialized FamilyInfoData
            // under familyInfoData.
            val familyInfoData = bundle.getSerializable("familyInfoData") as FamilyInfoData
            selectedDeviceIds = familyInfoData.productIdList
            familyId = familyInfoData.familyId
            name = familyInfoData.nickName
            updateTimestamp = familyInfoData.updateTimestamp
            updateType = bundle.getString("update_type", "")
        }
        relativeViewModel = ViewModelProvider(this, ViewModelFactory()).get(LoadingViewModel::class.java)
        progressBarDialog = ProgressDialog(this)
        binding.clActionBar.apply {
            tvTitle.setText(R.string.title_set_relative)
            ivBackActionBar.visibility = View.VISIBLE
            ivBackActionBar.setOnClickListener(SetRelativeAddClickListener(this@SetRelativeAddActivity, DEFAULT_FLAG))
        }
        // Show Family Info
        binding.etName.setText(name)

        // Clearing first leaves the container holding only the boxes generated below.
        binding.llDevice.removeAllViews()
        DeviceDataStore.allDeviceInfoData.deviceInfoList.forEachIndexed() { index, data ->
            val checkBox = MaterialCheckBox(this, null)
            // Without an id list, a box is preset only when exactly one device exists: a single
            // device starts checked, while with 2 or more every box starts unchecked.
            if (selectedDeviceIds != null) {
                checkBox.isChecked = selectedDeviceIds!!.contains(data.productId)
            } else {
                checkBox.isChecked = DeviceDataStore.allDeviceInfoData.deviceInfoList.size == 1
            }
            // The view id is the device's position in deviceInfoList and the tag is its productId,
            // so each box maps back to its device.
            checkBox.id = index
            checkBox.tag = data.productId
            checkBox.text = data.deviceName
            checkBox.textSize = 18f
            checkBox.buttonDrawable = resources.getDrawable(R.drawable.checkbox_green, null)
            checkBox.setTextColor(resources.getColor(R.color.black, null))
            checkBox.setPadding(resources.getDimension(R.dimen.dp_10).toInt(),0,0,0)
            checkBox.setUseMaterialThemeColors(false)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.bottomMargin = resources.getDimension(R.dimen.dp_26).toInt()
            checkBox.layoutParams = params
            // Every box reports its changes to CheckChangeListener, together with 2 and this
            // activity.
            checkBox.setOnCheckedChangeListener(CheckChangeListener(2, this))
            binding.llDevice.addView(checkBox)
        }
        binding.btnDone.setOnClickListener(SetRelativeAddClickListener(this@SetRelativeAddActivity, 1))
    }

}
