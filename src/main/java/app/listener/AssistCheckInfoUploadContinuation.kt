/*
 * Shows a loading dialog, uploads the file at uploadPath and, once the activity's status check
 * accepts the reply, passes the returned encoded file value to submitInfo.
 */
package app.listener

import app.api.UploadFileApi
import app.model.UploadFileData
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.AssistCheckInfoActivity

suspend fun AssistCheckInfoUploadContinuation(activity: AssistCheckInfoActivity, uploadPath: String) {
    activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_loading))

    val uploadFileData = UploadFileApi().uploadFileApi(uploadPath)

    if (activity.handleStatusWithListener(uploadFileData, null)) {
        // The cast throws if the reply holds anything other than UploadFileData.
        val data = uploadFileData.customDataClass as UploadFileData
        activity.submitInfo(data.fileEncode)
    }
}
