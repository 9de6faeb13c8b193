/*
 * Shows the product id and firmware version passed in the intent, and on a check click tells the
 * user whether an upgrade file is available. onCreate must run first, because it creates the
 * ConfirmDialog and reads the upgradeFile flag, and clickCheckSoftwareVersion uses both. Only the
 * exact value "Y" opens the two-button dialog whose confirm goes to upgradeListener. Any other
 * value opens a one-button message, including the empty default that remains when the extra is
 * missing.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.CheckBleFileClickListener
import app.viewmodel.NotificationViewModel
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import com.solnonia.myangel.databinding.ActivityUpgradeFileCheckBinding


class CheckBLEFileActivity : BaseActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: ActivityUpgradeFileCheckBinding

    /**
     * Flag copied from the "upgradeFile" extra; it stays empty when that extra is absent.
     */
    var upgradeFile: String = ""

    lateinit var progressBarDialog: ProgressDialog
    lateinit var notificationViewModel: NotificationViewModel

    lateinit var dialog: ConfirmDialog

    /**
     * Built when the activity is constructed, with code 1; the back icon gets its own listener
     * with code 0.
     */
    val upgradeListener : CheckBleFileClickListener = CheckBleFileClickListener(this,1)

    /**
     * Relies on dialog being set in onCreate, since touching the lateinit field earlier throws.
     * The comparison is case-sensitive, so "y" takes the one-button branch.
     */
    fun clickCheckSoftwareVersion(view: View)
    {
        if(upgradeFile =="Y"){
            dialog.showTwoButtons(
                this@CheckBLEFileActivity,
                info = this@CheckBLEFileActivity.getString(R.string.upgrade_file_has_new_version),
                doneText = this@CheckBLEFileActivity.resources.getString(R.string.dialog_done_text),
                upgradeListener,
                negativeText = this@CheckBLEFileActivity.resources.getString(R.string.dialog_cancel_text),
                onNegativeClickListener = null,
                cancelable = true,
                type = "TYPE_MAIL"
            )
        }else{
            dialog.showOneButton(
                this@CheckBLEFileActivity,
                info = this@CheckBLEFileActivity.getString(R.string.upgrade_file_newest_version),
                doneText = this@CheckBLEFileActivity.resources.getString(R.string.dialog_done_text),
                onDoneClickListener = null,
                cancelable = true,
                type = "TYPE_TICK"
            )
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityUpgradeFileCheckBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressBarDialog = ProgressDialog(this)

        notificationViewModel = ViewModelProvider(this, ViewModelFactory()).get(NotificationViewModel::class.java)

        dialog = ConfirmDialog()

        binding.clActionBar.titleText.setText(R.string.title_upgrade_file_check)

        binding.clActionBar.backIcon.isVisible = true
        binding.clActionBar.backIcon.setOnClickListener(CheckBleFileClickListener(this,0))

        //取得bundle裡面的device data
        val bundle = intent.extras

        // Verify that the intent has extras
        if (bundle != null) {

            // A missing key gives null, which the text view shows as empty text.
            binding.tvProductId.text = bundle.getString("device_product_id")
            binding.tvSoftwareVersion.text = bundle.getString("firmwareVersion")


            // let assigns only a non-null value, so a missing key keeps the empty default.
            bundle.getString("upgradeFile")?.let {upgradeFile = it}

        }

    }


}
