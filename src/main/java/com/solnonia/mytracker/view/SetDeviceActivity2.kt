/*
 * Prepares the device setup screen for the product id passed in the launching intent. It resets
 * that device's stored wearer longitude and latitude to "0.0", shows the product id and the
 * decrypted login phone number, and labels the two time-format radio buttons from the stored
 * option list. When a PageType extra is present and non-empty, back presses are refused with a
 * toast. The next button is handed to a ClickDispatcher with code 17 and this activity.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.widget.Toast
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.config.DeviceDataStore
import app.binding.ResultBinding
import app.factory.ClickDispatcher
import app.model.OptionInfo
import app.security.prefs.EncryptedPrefDelegate
import app.app.util.EncryptionUtils

class SetDeviceActivity2 : BaseActivity() {

    lateinit var binding: ResultBinding
    private var productId: String = ""
    /**
     * Read-only view of productId, which stays empty until onCreate reads the intent extra.
     */
    val deviceProductId get() = productId
    var pageType: String = ""

    override fun onBackPressed() {
        // A non-empty pageType keeps the user on this page, so the only way forward is the next
        // button.
        if (pageType.isNotEmpty()) {
            Toast.makeText(
                this, getString(R.string.toast_this_page_cannot_turn_back_context), Toast.LENGTH_LONG).show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ResultBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // With no extras, both productId and pageType stay empty, and back navigation works as
            // usual.
            productId = bundle.getString("device_product_id", "")
            pageType = bundle.getString("PageType", "")
        }

        // Reset the stored wearer position of this device
        var longitudePre: String by EncryptedPrefDelegate("WEARER_LONGITUDE_${productId}", "0.0")
        // Assigning to a delegated local goes through the delegate's setter, so the "0.0" is
        // handed to EncryptedPrefDelegate; the local itself is not read again.
        longitudePre = "0.0"
        var latitudePre: String by EncryptedPrefDelegate("WEARER_LATITUDE_${productId}", "0.0")
        latitudePre = "0.0"

        binding.clActionBar.titleText.setText(R.string.title_set_device)
        binding.tvDevice.setText(productId)

        val phone = EncryptionUtils.decrypt(DeviceDataStore.loginByPhoneNumberData.phoneNumber)
        binding.tvDeviceMemberPhone.setText(phone)

        // Only code "12" goes to the 12-hour button, and every other code overwrites the 24-hour
        // button. With three options, the last one that is not "12" wins. Each button's tag keeps
        // the option code.
        for (option: OptionInfo in DeviceDataStore.optionTimeFormatMap.optionInfoList) {
            if (option.optionCode == "12") {
                binding.rbTimeFormat12.setText(option.description)
                binding.rbTimeFormat12.setTag(option.optionCode)
            } else {
                binding.rbTimeFormat24.setText(option.description)
                binding.rbTimeFormat24.setTag(option.optionCode)
            }
        }

        /* Handles the click on the next button */
        binding.btnNext.setOnClickListener(ClickDispatcher(17, this))
    }

}
