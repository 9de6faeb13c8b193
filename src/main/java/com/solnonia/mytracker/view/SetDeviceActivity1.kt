/*
 * Builds the product choice screen from the login data: one selectable radio button per entry in
 * productIds, with the first checked, and a read-only list of the entries in productIdSetOverList.
 * The next button's clicks are handed to ClickDispatcher with code 16. When exactly one product
 * exists, the screen skips itself by starting SetDeviceActivity2 with that product's id as
 * "device_product_id" and finishing.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import com.google.android.material.radiobutton.MaterialRadioButton
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import app.config.DeviceDataStore
import app.binding.DeviceSetupBinding
import app.factory.ClickDispatcher

class SetDeviceActivity1 : BaseActivity() {

    companion object {
        private const val DEFAULT = 0
    }

    lateinit var binding: DeviceSetupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceSetupBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        binding.actionBar.titleText.setBackgroundResource(R.drawable.ic_logo_white)
        // Clearing first keeps child positions equal to the list indices, which the id scheme
        // below relies on.
        binding.deviceRadioGroup.removeAllViews()
        DeviceDataStore.loginByPhoneNumberData.productIds.forEachIndexed { i, it ->
            val radioButton = MaterialRadioButton(this, null)
            radioButton.isChecked = i == 0
            // The id is the list index, so checkedRadioButtonId can double as a child position for
            // getChildAt; with the first button pre-checked it is 0 unless the user picks another.
            radioButton.id = i
            // The tag carries the product id string that is read back when the next step is
            // started.
            radioButton.tag = it
            radioButton.text = it
            radioButton.textSize = 18f
            radioButton.buttonDrawable = resources.getDrawable(R.drawable.checkbox_green, null)
            radioButton.setTextColor(resources.getColor(R.color.black, null))
            radioButton.setPadding(resources.getDimension(R.dimen.dp_10).toInt(), 0, 0, 0)
            radioButton.setUseMaterialThemeColors(false)

            val layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomMargin = resources.getDimension(R.dimen.dp_20).toInt()
            radioButton.layoutParams = layoutParams
            binding.deviceRadioGroup.addView(radioButton)
        }

        binding.setOverLayout.removeAllViews()
        DeviceDataStore.loginByPhoneNumberData.productIdSetOverList.forEachIndexed { i, it ->
            val radioButton = MaterialRadioButton(this, null)
            // These buttons only show entries: they cannot be clicked and none is checked.
            radioButton.isClickable = false
            radioButton.id = i
            radioButton.text = it
            radioButton.textSize = 18f
            radioButton.buttonDrawable = resources.getDrawable(R.drawable.ic_btn_check_03, null)
            radioButton.setTextColor(resources.getColor(R.color.black, null))
            radioButton.setPadding(resources.getDimension(R.dimen.dp_10).toInt(), 0, 0, 0)
            radioButton.setUseMaterialThemeColors(false)

            val layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomMargin = resources.getDimension(R.dimen.dp_20).toInt()
            radioButton.layoutParams = layoutParams
            binding.setOverLayout.addView(radioButton)
        }

        binding.nextButton.setOnClickListener(ClickDispatcher(16, this))
        // With a single product there is nothing to choose, so go straight to the next step
        if (DeviceDataStore.loginByPhoneNumberData.productIds.size == 1) {
            try {
                val intent = Intent()
                intent.setClass(this, SetDeviceActivity2::class.java)
                intent.putExtra(
                    "device_product_id",
                    binding.deviceRadioGroup.getChildAt(binding.deviceRadioGroup.checkedRadioButtonId).tag.toString()
                )
                startActivity(intent)
                // Finishing removes this screen from the back stack, so pressing back on the next
                // screen does not return here.
                finish()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }


}
