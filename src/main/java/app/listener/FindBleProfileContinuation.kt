/*
 * Fetches the BLE profile for productId, then reads the upgrade file info from DeviceDataStore
 * and, if a file name is set, downloads that file. The download result picks the next step: 0
 * opens CheckDeviceBLEActivity in upgrade mode, while 1 and any other value each show a different
 * error dialog. The progress dialog shown at the start is dismissed on every path, including a
 * failed status check and an empty file name.
 */
package app.listener

import android.content.Intent
import app.api.DeviceApi
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.CheckDeviceBLEActivity
import com.solnonia.mytracker.view.MapFragment

suspend fun FindBleProfileContinuation(mapFragment: MapFragment, productId: String) {
    //取得藍芽設定檔
    mapFragment.progressBarDialog.showProgress(mapFragment.requireContext().getString(R.string.dialog_loading))
    val data = DeviceApi().findBLEProfileApi(productId)
    // requireContext, used throughout, throws if the fragment has been detached while this
    // function was suspended.
    if (mapFragment.checkStatus(data)) {
        if (DeviceDataStore.upgradeFileListData.upgradeFileInfo.fileName.isNotEmpty()) {
            val fileName = DeviceDataStore.upgradeFileListData.upgradeFileInfo.fileName
            val result = DeviceApi().downloadBLEFile(
                DeviceDataStore.upgradeFileListData.upgradeFileInfo.fileUrl,
                mapFragment.requireContext(),
                fileName,
                DeviceDataStore.upgradeFileListData.upgradeFileInfo.fileSize
            )
            when (result) {
                1 -> {
                    // Each branch dismisses the progress dialog before it shows a dialog or starts
                    // an activity, so the loader is not left over it.
                    mapFragment.progressBarDialog.dismissDialog()
                    ConfirmDialog().showOneButton(
                        mapFragment.requireContext(),
                        mapFragment.getString(R.string.upgrade_file_error_msg),
                        mapFragment.getString(R.string.dialog_done_text),
                        null,
                        true,
                        "TYPE_CROSS"
                    )
}
                0 -> {
                    mapFragment.progressBarDialog.dismissDialog()
                    // The extras pass the product id, the page mode and the target device's
                    // firmware version from DeviceDataStore to the next screen.
                    val intent = Intent()
                    intent.setClass(mapFragment.requireContext(), CheckDeviceBLEActivity::class.java)
                    intent.putExtra("device_product_id", productId)
                    intent.putExtra("PageType", "UpgradeDevice")
                    intent.putExtra(
                        "firmwareVersion",
                        DeviceDataStore.targetDeviceInfoData.firmwareVersion
                    )
                    mapFragment.startActivity(intent)
                }
                else -> {
                    mapFragment.progressBarDialog.dismissDialog()
                    ConfirmDialog().showOneButton(
                        mapFragment.requireContext(),
                        mapFragment.getString(R.string.upgrade_file_download_error_msg),
                        mapFragment.getString(R.string.dialog_done_text),
                        null,
                        true,
                        "TYPE_CROSS"
                    )
}
                }
        } else {
            mapFragment.progressBarDialog.dismissDialog()
        }

    } else {
        mapFragment.progressBarDialog.dismissDialog()
    }
}
