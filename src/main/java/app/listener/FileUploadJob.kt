/*
 * Uploads a file from the device-wearer screen. It shows a loading dialog, calls prepareUpload and
 * sends the path through UploadFileApi. Only when handleStatusWithListener accepts the status is
 * the encoded result passed to applyUploadedFile.
 */
package app.listener

import app.api.UploadFileApi
import app.model.UploadFileData
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.SetDeviceWearerActivity

suspend fun SetDeviceWearerActivity.fileUploadJob(filePath: String) {
    progressBarDialog.showProgress(getString(R.string.dialog_loading))
    prepareUpload()

    val uploadFileApi = UploadFileApi()
    val statusData = uploadFileApi.uploadFileApi(filePath)
    if (handleStatusWithListener(statusData, null)) {
        // Destructuring takes the first component of UploadFileData.
        val (fileEncode) = statusData.customDataClass as UploadFileData
        applyUploadedFile(fileEncode)
    }
}
