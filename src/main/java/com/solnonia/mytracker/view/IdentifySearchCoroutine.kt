/*
 * Submits an identify request for a search case behind a loading dialog. On an accepted status it
 * may refresh search service info in the background, then confirms with an assist alert.
 */
package com.solnonia.mytracker.view

import androidx.lifecycle.lifecycleScope
import app.api.AssistFindApi
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import kotlinx.coroutines.launch
import app.listener.searchServiceInfoCoroutine

suspend fun MapFragment.identifySearchCoroutine(caseId: String, serName: String) {
    getProgressBarDialog().showProgress(requireContext().getString(R.string.dialog_loading))
    val identifySearch = AssistFindApi().identifySearchCaseApi(caseId)
    if (checkStatus(identifySearch)) {
        if (DeviceDataStore.targetSearchServiceInfo.productId == serName) {
            if (AppSetup.isFunctionAvailable("searchService")) {
                // Launched in lifecycleScope rather than awaited, so the alert appears without
                // waiting; it runs only when the target's productId equals serName and the
                // searchService function is enabled.
                lifecycleScope.launch { searchServiceInfoCoroutine(this@identifySearchCoroutine) }
            }
        }
        getProgressBarDialog().dismissDialog()
        ConfirmDialog().showOneButton(
            requireContext(),
            getString(R.string.assist_alert),
            getString(R.string.dialog_done_text),
            null,
            isIcon = false,
            iconType = "TYPE_TICK"
        )
    }
    getProgressBarDialog().dismissDialog()
}
