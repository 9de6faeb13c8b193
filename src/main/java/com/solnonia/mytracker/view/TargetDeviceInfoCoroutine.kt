/*
 * Refreshes the target device's info, updating icons, saved location and lock state when accepted,
 * then always resets refresh callbacks and redraws the map.
 */
package com.solnonia.mytracker.view

import app.api.DeviceApi

suspend fun MapFragment.targetDeviceInfoCoroutine() {
    val api = DeviceApi()
    val res = api.findTargetDeviceInfoApi()
    if (checkStatus(res)) {
        populateDeviceIcons()
        saveWearerLatLng()
        checkDeviceLock()
    }
    mHandler.removeCallbacks(refreshRunnable)
    map?.let {
        it.setOnCameraChangeListener(null)
        updateMapState()
    }
}
