/*
 * Saves the edited fence list for all devices through the activity's fence view model while a
 * loading dialog is shown. The activity closes with RESULT_OK only when handleStatus accepts the
 * result.
 */
package app.listener

import android.app.Activity
import app.model.FencingUpdateData
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.FenceSetMapActivity
import java.util.ArrayList

suspend fun fenceSetMapCoroutine(activity: FenceSetMapActivity, fenceList: ArrayList<FencingUpdateData>) {
    activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_loading))

    val result = activity.fenceViewModel.updateAllDeviceFencing(fenceList)
    val handleStatus = activity.handleStatus(result, null)

    if (handleStatus) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    activity.progressBarDialog.dismissDialog()
}
