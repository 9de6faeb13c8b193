/*
 * Sends the setLockMode process with value N for the target device and, on an accepted status,
 * refreshes the info window and then hides it.
 */
package app.listener

import android.view.View
import app.api.DeviceApi
import app.config.DeviceDataStore
import com.solnonia.mytracker.view.MapFragment

suspend fun MapFragment.callLockModeSuspend() {
    val lockMode = DeviceDataStore.targetDeviceProductID
    val status = DeviceApi().executeDeviceProcessApi(lockMode, "setLockMode", "N", "")
    if (checkStatus(status)) {
        showInfoWindow()
        binding.infoWindow.visibility = View.INVISIBLE
    }
}
