/*
 * Requests an authorization code for the current family and, if the status handler accepts it,
 * starts the countdown from the returned data.
 */
package app.listener

import app.api.RelativeApi
import app.model.FamilyAuthInfoData
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.SetRelativeCodeActivity

suspend fun SetRelativeCodeActivity.callFamilyAuthCodeSuspend() {
    progressBarDialog.showProgress(getString(R.string.dialog_loading))
    // familyInfo must be set before this runs, or the !! throws.
    val familyId = familyInfo!!.familyId
    var status = RelativeApi().getFamilyAuthCodeApi(familyId)

    if (handleStatusWithListener(status)) {
        startCountdown(status.customDataClass as FamilyAuthInfoData)
    }
    progressBarDialog.dismissDialog()
}
