/*
 * A ViewModel with no state of its own. Each suspend method creates a new API object and performs
 * one server call. uploadPhoto turns the upload's status into a plain string, using "" for
 * failure. The other two methods return the API's StatusData unchanged, so their callers judge
 * success from it.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import app.api.AssistFindApi
import app.api.DeviceApi
import app.api.UploadFileApi
import app.config.StatusData
import app.model.ClothingInfo
import app.model.ContactInfo
import app.model.UploadFileData
import app.model.WearerInfoData

/**
 * Server calls of the assist-find info screen: the wearer photo upload and the wearer info update.
 */
class AssistFindViewModel : ViewModel() {

    /**
     * Uploads the photo file at path and returns the fileEncode the server gives it, or "" when the
     * upload failed (the caller then keeps the stored photo).
     */
    suspend fun uploadPhoto(path: String): String {
        val statusData = UploadFileApi().uploadFileApi(path)
        // code is compared as the string "200"; any other value, such as "4444", counts as failure
        // and gives "".
        if (statusData.code != "200") {
            return ""
        }
        // A 200 answer still gives "" when customDataClass is not an UploadFileData or its
        // fileEncode is null.
        return (statusData.customDataClass as? UploadFileData)?.fileEncode ?: ""
    }

    /**
     * Returns the StatusData as is, with no check of its code.
     */
    suspend fun updateDeviceWearerInfo(productId: String, name: String, info: WearerInfoData): StatusData =
        DeviceApi().addDeviceWearerInfoApi(productId, name, info)

    /** Sends the missing-person report of the target device with its contacts and clothing. */
    suspend fun addMissingPeopleInfo(contacts: ArrayList<ContactInfo>, clothing: ArrayList<ClothingInfo>): StatusData =
        AssistFindApi().addMissingPeopleInfoApi(contacts, clothing)
}
