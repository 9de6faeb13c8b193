/*
 * Logs in with the token held in DeviceDataStore. On success it either just finishes
 * (ChangeDevice) or opens SetDeviceActivity2 to add the device.
 */
package app.listener

import android.content.Intent
import app.api.LoginApi
import app.config.DeviceDataStore
import com.solnonia.mytracker.view.AddNewDeviceSearchBleActivity
import com.solnonia.mytracker.view.SetDeviceActivity2

internal suspend fun AddNewDeviceSearchBleActivity.sendLoginByToken(deviceProductId: String) {
    val apiResult = LoginApi().loginByToken(DeviceDataStore.loginByPhoneNumberData.token)
    if (handleStatusWithListener(apiResult, null)) {
        progressBarDialog.dismissDialog()
        // For any pageType other than ChangeDevice, the given device id is passed on with PageType
        // AddDevice.
        if (pageType == "ChangeDevice") {
            finish()
        } else {
            val intent = Intent()
            intent.setClass(this, SetDeviceActivity2::class.java)
            intent.putExtra("device_product_id", deviceProductId)
            intent.putExtra("PageType", "AddDevice")
            startActivity(intent)
            finish()
        }
    } else
        progressBarDialog.dismissDialog()
}
