/*
 * Asks the target device to report its location and, only if that succeeds, refreshes the target
 * device info. In either case it then marks the map fragment as a first launch, removes its
 * camera-change listener and redraws the map state.
 */
package app.listener

import app.api.DeviceApi
import app.config.DeviceDataStore
import com.solnonia.mytracker.view.MapFragment

suspend fun runGetNowGps(fragment: MapFragment) {
    val deviceProductId = DeviceDataStore.targetDeviceProductID
    val executeDeviceApi = DeviceApi()
    val deviceResponse = executeDeviceApi.executeDeviceProcessApi(deviceProductId, "reportLocation", "", "")
    if (fragment.checkStatus(deviceResponse)) {
        val findTargetDeviceInfoApi = DeviceApi()
        val targetResponse = findTargetDeviceInfoApi.findTargetDeviceInfoApi()
        fragment.checkStatus(targetResponse)
    }
    fragment.firstLaunch = true
    fragment.map.setOnCameraChangeListener(null)
    fragment.updateMapState()
}
