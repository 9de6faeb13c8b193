/*
 * Fetches the BLE profile for the product id shown on screen, downloads the file it names and then
 * opens the device check screen. The progress dialog is opened first and is dismissed on every
 * exit path, including a failed status check and an empty file URL. The integer returned by
 * downloadBLEFile decides which dialog or screen follows.
 */
package app.listener

import android.content.Intent
import app.api.DeviceApi
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import com.solnonia.mytracker.view.CheckBLEFileActivity
import com.solnonia.mytracker.view.CheckDeviceBLEActivity

internal suspend fun CheckBLEFileActivity.checkBleFile() {
    progressBarDialog.showProgress(getString(com.solnonia.myangel.R.string.dialog_loading))
    val deviceProductName = binding.tvProductId.text.toString()
    val checkFileApiResult = DeviceApi().findBLEProfileApi(deviceProductName)
    // The file entry is read from DeviceDataStore only after handleStatusWithListener returns true
    // for the lookup result.
    if (handleStatusWithListener(checkFileApiResult, null))
        // An empty URL ends the flow quietly: the progress dialog closes and no error dialog is
        // shown.
        if (DeviceDataStore.upgradeFileListData.upgradeFile.fileUrl.length > 0) {
            val fileUrl = DeviceDataStore.upgradeFileListData.upgradeFile.fileUrl
            val fileName = DeviceDataStore.upgradeFileListData.upgradeFile.fileName
            // The fileSize field is what goes into fileVersion and on as the fourth download
            // argument.
            val fileVersion = DeviceDataStore.upgradeFileListData.upgradeFile.fileSize
            val result = DeviceApi().downloadBLEFile(fileUrl, this, fileName, fileVersion)
            // Result 0 continues to the upgrade screen, 1 shows the upgrade file error, and any
            // other value shows the download error.
            when (result) {
                0 -> {
                    progressBarDialog.dismissDialog()
                    val intent = Intent()
                    intent.setClass(this, CheckDeviceBLEActivity::class.java)
                    intent.putExtra("PageType", "UpgradeDevice")
                    // The product id shown on screen is passed on; it is the same value used for
                    // the profile lookup.
                    intent.putExtra("device_product_id", binding.tvProductId.text.toString())
                    startActivity(intent)
                    // Finishing takes this screen off the back stack, so going back from the next
                    // screen does not return here.
                    finish()
                }
                1 -> {
                    progressBarDialog.dismissDialog()
                    val confirmDialog = ConfirmDialog()
                    val errorTitle = getString(com.solnonia.myangel.R.string.upgrade_file_error_msg)
                    val errorSubmitButton = resources.getString(com.solnonia.myangel.R.string.dialog_done_text)
                    confirmDialog.showOneButton(this, errorTitle, errorSubmitButton, null, true, "TYPE_CROSS")
                }
                else -> {
                    progressBarDialog.dismissDialog()
                    val confirmDialog = ConfirmDialog()
                    val errorTitle = getString(com.solnonia.myangel.R.string.upgrade_file_download_error_msg)
                    val errorSubmitButton = resources.getString(com.solnonia.myangel.R.string.dialog_done_text)
                    confirmDialog.showOneButton(this, errorTitle, errorSubmitButton, null, true, "TYPE_CROSS")
                }
            }
        } else {
            progressBarDialog.dismissDialog()
        }
    else
        progressBarDialog.dismissDialog()
}
