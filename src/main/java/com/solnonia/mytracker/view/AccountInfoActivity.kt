/*
 * Shows the account screen: the decrypted login phone number plus rows for logout, family setup
 * and password change. Rows for family setup and changing settings are visible only when the
 * logged-in account lists at least one product id. Every row and the back icon share
 * AccountInfoClickListener, which receives an integer code. For each feature,
 * AppSetup.isFunctionAvailable picks between two codes (logout 1 or 2, family setup 3 or 4,
 * password 5 or 6). An unavailable feature also gets grey text, and the back icon uses 0.
 */
package com.solnonia.mytracker.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.config.DeviceDataStore
import databinding.ActivityAccountInfoBinding
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.AccountInfoClickListener
import app.app.util.EncryptionUtils
import app.viewmodel.ReviewViewModel
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R

class AccountInfoActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: ActivityAccountInfoBinding
    /**
     * All four are assigned in onCreate. Touching any of them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cannotUseDialog: ConfirmDialog
    lateinit var viewModel: ReviewViewModel
    lateinit var progressBarDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cannotUseDialog = ConfirmDialog()
        // Scoped to this activity through ViewModelProvider, so the same ReviewViewModel instance
        // survives configuration changes.
        viewModel = ViewModelProvider(this, ViewModelFactory()).get(ReviewViewModel::class.java)
        progressBarDialog = ProgressDialog(this)

        binding.clActionBar.parentLayout.setBackgroundResource(R.drawable.gradient_bg_top)
        binding.clActionBar.titleText.setText(R.string.title_account_info)
        binding.clActionBar.backIcon.visibility =
                View.VISIBLE
        // Code 0 is the back action; the same listener class handles every row, distinguished only
        // by this integer.
        binding.clActionBar.backIcon.setOnClickListener(AccountInfoClickListener(this, 0))

        val loginPhoneBean = DeviceDataStore.loginByPhoneNumberData

        // The stored phone number is encrypted and is decrypted only for display here.
        val phone = EncryptionUtils.decrypt(loginPhoneBean.phoneNumber)

        binding.tvAccountPhone.text = phone

        when {
            // An empty productIdList hides both rows; any size above zero shows them.
            loginPhoneBean.productIdList.size > 0 -> {
                binding.llFamilySetupWithLine.visibility = View.VISIBLE
                binding.llSetChangeWithLine.visibility = View.VISIBLE
            }
            else -> {
                binding.llFamilySetupWithLine.visibility = View.GONE
                binding.llSetChangeWithLine.visibility = View.GONE
            }
        }

        // An unavailable logout still gets a listener, with code 2 instead of 1, so the tap is
        // handled differently rather than ignored.
        if (AppSetup.isFunctionAvailable("logout")) {
            binding.llSetLogout.setOnClickListener(
                    AccountInfoClickListener(this, 1))
        } else {
            // Disable Logout
            binding.llSetLogout.setOnClickListener(
                    AccountInfoClickListener(this, 2))
            binding.tvSetLogout.setTextColor(Color.GRAY)
        }

        if (AppSetup.isFunctionAvailable("familySetup")) {
            binding.llFamilySetup.setOnClickListener(
                    AccountInfoClickListener(this, 3))
        } else {
            // Disable Family Setup
            binding.llFamilySetup.setOnClickListener(
                    AccountInfoClickListener(this, 4))
            binding.tvFamilySetup.setTextColor(Color.GRAY)
        }

        if (AppSetup.isFunctionAvailable("changePassword")) {
            binding.llSetChangePwd.setOnClickListener(
                    AccountInfoClickListener(this, 5))
        } else {
            // Disable Change Pwd
            binding.llSetChangePwd.setOnClickListener(
                    AccountInfoClickListener(this, 6))
            binding.tvSetChangePwd.setTextColor(Color.GRAY)
        }
    }
}
