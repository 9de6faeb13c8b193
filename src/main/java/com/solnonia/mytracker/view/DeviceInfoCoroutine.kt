/*
 * Refreshes all device info and decides what the map screen does next. With no devices it offers
 * payment. With a pending bundle subscription note in encrypted preferences it may show a message
 * or a redirect prompt. Otherwise it starts a one-minute refresh timer and runs the location,
 * upgrade and lock checks. The tail after the status check always runs, toggling the multi-device
 * switcher and redrawing from whatever DeviceDataStore now holds.
 */
package com.solnonia.mytracker.view

import android.view.View
import androidx.lifecycle.viewModelScope
import app.api.DeviceApi
import com.google.gson.Gson
import com.solnonia.myangel.R
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.listener.MapFragmentClickListener
import app.listener.MapFragmentDialogClickListener
import app.listener.MapRefreshTask
import app.model.BundleSubscrProductData as BundleSubscriptionProductData
import app.security.prefs.EncryptedPrefDelegate
import java.util.Timer

suspend fun MapFragment.deviceInfoCoroutine() {
    val deviceApi = DeviceApi()
    val res = deviceApi.findDeviceInfoApi()
    if (checkStatus(res)) {
        if (DeviceDataStore.allDeviceInfoData.deviceList.isEmpty()) {
            showPayRightNowDialog(viewModel.viewModelScope)
            hideTipView()
        } else {
            // Reading and assigning this delegated property goes through EncryptedPrefDelegate
            // under key "BUNDLE_SUBSCRIBER"; an empty string means no pending note.
            var bundleSubscription: String by EncryptedPrefDelegate("BUNDLE_SUBSCRIBER", "")
            if (bundleSubscription != "") {
                val bundleSubscriptionData = BundleSubscriptionProductData()
                bundleSubscriptionData.fromJson(bundleSubscription)
                if (bundleSubscriptionData.requestAction == "displayMsg") {
                    // The message shows only when isUpdateToday accepts the note and it has not
                    // yet been shown, and clearing the preference afterwards stops a repeat; a
                    // displayMsg note starts no refresh timer in this pass.
                    if (isUpdateToday(bundleSubscriptionData) && bundleSubscriptionData.showCount == 0) {
                        val dialog = ConfirmDialog()
                        dialog.showOneButton(
                            requireContext(),
                            bundleSubscriptionData.description,
                            getString(R.string.dialog_done_text),
                            MapFragmentDialogClickListener(dialog, this, 5),
                            isIcon = false,
                            iconType = "TYPE_TICK"
                        )
                        bundleSubscription = ""
                    }
                } else if (bundleSubscriptionData.requestAction == "redirectDeviceSetup" &&
                    DeviceDataStore.allDeviceInfoData.productIds.contains(bundleSubscriptionData.productId) &&
                    isUpdateToday(bundleSubscriptionData)
                ) {
                    val dialog = ConfirmDialog()
                    dialog.showTwoButtons(
                        requireContext(),
                        bundleSubscriptionData.description,
                        getString(R.string.dialog_done_text),
                        MapFragmentDialogClickListener(this, dialog, 6),
                        getString(R.string.dialog_cancel_text),
                        MapFragmentDialogClickListener(this, dialog, 7),
                        isIcon = false,
                        iconType = "TYPE_WARNING"
                    )
                    // A stored count of 0 becomes 1 and the note is saved back as JSON; a stored
                    // count of 1 becomes 2 and the note is deleted instead.
                    bundleSubscriptionData.showCount = bundleSubscriptionData.showCount + 1
                    if (bundleSubscriptionData.showCount == 2) {
                        bundleSubscription = ""
                    } else {
                        val bundleSubscriptionJson = Gson().toJson(bundleSubscriptionData)
                        bundleSubscription = bundleSubscriptionJson
                    }
                } else {
                    timer = Timer()
                    // Delay and period are both 60L * 1000 = 60,000 ms, so MapRefreshTask first
                    // runs one minute from now and then every minute.
                    timer!!.schedule(MapRefreshTask(this), 60L * 1000, 60L * 1000)
                    saveWearerLatLng()
                    showUpgradeNoticeIfNeeded()
                    checkDeviceLock()
                }
            } else {
                timer = Timer()
                timer!!.schedule(MapRefreshTask(this), 1000 * 60L, 1000 * 60L)
                saveWearerLatLng()
                showUpgradeNoticeIfNeeded()
                checkDeviceLock()
            }
        }
    }
    // Runs even when checkStatus fails, using whatever device list the store already held.
    val icList = DeviceDataStore.allDeviceInfoData.deviceList
    if (icList.size > 1) {
        binding.multiDeviceLayout.visibility = View.VISIBLE
        binding.multiDeviceButton.setOnClickListener(MapFragmentClickListener(this, 7))
    } else {
        binding.multiDeviceLayout.visibility = View.GONE
    }
    // Drops any pending refreshRunnable callback and the camera-change listener before icons and
    // map state are rebuilt.
    mHandler.removeCallbacks(refreshRunnable)
    map.setOnCameraChangeListener(null)
    populateDeviceIcons()
    updateMapState()
}
