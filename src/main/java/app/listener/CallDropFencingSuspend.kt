/*
 * Sends one batched update that drops the given fences. If the status handler accepts the result,
 * it rebuilds the fence list with an empty edit mode, and it shows a progress dialog while this
 * runs.
 */
package app.listener

import app.api.FenceApi
import app.model.FencingUpdateData
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.FenceListActivity

suspend fun FenceListActivity.callDropFencingSuspend(
    fences: java.util.ArrayList<FencingUpdateData>,
    selectedPositions: java.util.ArrayList<Int>
) {
    progressBarDialog.showProgress(getString(R.string.dialog_loading))
    var status = FenceApi().updateAllDeviceFencingApi(fences)

    if (handleStatusWithListener(status)) {
        for (selectedPosition in selectedPositions) {
            refreshFenceList("")
        }
    }
    // Runs whether or not the status was accepted, so the dialog opened before the request is
    // closed on both outcomes.
    progressBarDialog.dismissDialog()
}
