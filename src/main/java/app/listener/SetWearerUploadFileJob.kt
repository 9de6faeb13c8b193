/*
 * Chains two server calls for SetWearerActivity under one progress dialog. The photo upload runs
 * first, and its result reaches the wearer save through activity.wearerInfo.
 */
package app.listener

import app.api.UploadFileApi
import app.model.UploadFileData
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.SetWearerActivity

/**
 * Uploads the wearer's photo, then saves the wearer with the uploaded file's code
 * (setWearerGpsCoroutine, which closes the progress dialog). A failed upload only closes it.
 */
suspend fun setWearerUploadFileJob(activity: SetWearerActivity, filePath: String) {
    activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_loading))
    val statusData = UploadFileApi().uploadFileApi(filePath)
    if (activity.handleStatus(statusData, null)) {
        // Once handleStatus accepts the answer, customDataClass is taken to be UploadFileData; any
        // other type throws ClassCastException here. Its first component goes into wearerInfo.
        val (fileEncode) = statusData.customDataClass as UploadFileData
        setWearerGpsCoroutine(activity, activity.wearerInfo(fileEncode))
    } else {
        activity.progressBarDialog.dismissDialog()
    }
}
