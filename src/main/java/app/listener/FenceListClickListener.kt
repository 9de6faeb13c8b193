/*
 * Handles clicks on the fence list screen, and the action code fixed at construction picks the
 * behaviour. Code 0 goes back, 1 shows the fence help tip, and 2 logs a manage event and switches
 * the list into drop mode. Any other code logs a delete event and drops the fences selected in the
 * list adapter. The delete path maps each selected position to a fence ID from
 * DeviceDataStore.fencingInfoListData and launches callDropFencingSuspend in the fence view
 * model's scope; with nothing selected it shows a one-button notice instead.
 */
package app.listener

import android.view.View
import androidx.lifecycle.viewModelScope
import android.os.Bundle
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.model.FencingUpdateData
import app.common.ResourceText
import app.dialog.TipDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.FenceListActivity
import kotlinx.coroutines.launch

class FenceListClickListener(private val activity: FenceListActivity, private val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                val fenceHelp = TipDialog(activity, ResourceText.helpContent("fence"))
                fenceHelp.show()
            }
            2 -> {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity.applicationContext)
                val params =
                    Bundle()
                params.putLong("Manage", 1L)
                firebaseAnalytics.logEvent(
                    "ElectronicFence", params
                )

                // Swaps the header's board text for the trash icon before the list is rebuilt in
                // drop mode.
                activity.binding.contentSlot.boardText.visibility = View.GONE
                activity.binding.contentSlot.trashIcon.visibility = View.VISIBLE

                activity.refreshFenceList(FenceListActivity.EDIT_DROP)
            }

            else -> {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity.applicationContext)
                val params =
                    Bundle()
                params.putLong("Delete", 1L)
                firebaseAnalytics.logEvent(
                    "ElectronicFence", params
                )

                // Assumes firstView is backed by FenceListAdapter, which holds the selection
                // state.
                val selectedPositions =
                    (activity.binding.firstView.adapter as FenceListAdapter).selectedPositions
                if (selectedPositions.size > 0 && selectedPositions.isNotEmpty()) {

                    val fences = ArrayList<FencingUpdateData>()
                    // Selected positions index the cached fence list, so they must still match it;
                    // for positions [0, 2], two drop updates are built with the IDs of the first
                    // and third fences.
                    for (position in selectedPositions) {
                        val fenceData = FencingUpdateData()
                        fenceData.fencingId =
                            DeviceDataStore.fencingInfoListData.list[position].fencingId
                        fenceData.updateType = "drop"

                        fences.add(fenceData)
                    }
                    // The request runs in the view model's scope, so it is cancelled when that
                    // view model is cleared.
                    activity.fenceViewModel.viewModelScope.launch {
                        activity.callDropFencingSuspend(fences, selectedPositions)
                    }
                } else {
                    // With no selection no request is sent, and the user only gets a one-button
                    // notice.
                    val dialog = ConfirmDialog()
                    val noteText = activity.resources.getString(R.string.set_choose_fence_empty)
                    val buttonText = activity.resources.getString(R.string.dialog_done_text)
                    dialog.showOneButton(
                        activity,
                        noteText,
                        buttonText,
                        null,
                        true,
                        "TYPE_CROSS"
                    )
                }
            }
        }
    }
}
