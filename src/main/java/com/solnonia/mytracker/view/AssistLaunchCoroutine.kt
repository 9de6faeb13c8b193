/*
 * Fetches target device info behind a loading dialog and, when checkStatus accepts the response,
 * opens an assist screen; the dialog closes either way.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import app.api.DeviceApi
import com.solnonia.myangel.R
import app.config.DeviceDataStore

suspend fun MapFragment.assistLaunchCoroutine() {
    getProgressBarDialog().showProgress(requireContext().getString(R.string.dialog_loading))
    val api = DeviceApi()
    val res = api.findTargetDeviceInfoApi()
    if (checkStatus(res)) {
        var intent:Intent
        // Only the exact value "Y" opens the find screen; any other policy value, including an
        // empty one, opens the info check screen.
        if (DeviceDataStore.searchServiceInfoData.searchPolicy == "Y") {
            intent = Intent()
            intent.setClass(requireContext(), AssistFindActivity::class.java)
            startActivity(intent)
        } else {
            intent = Intent()
            intent.setClass(requireContext(), AssistCheckInfoActivity::class.java)
            startActivity(intent)
        }
    }
    getProgressBarDialog().dismissDialog()
}
