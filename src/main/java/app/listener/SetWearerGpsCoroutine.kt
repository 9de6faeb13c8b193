/*
 * Saves wearer info for the activity's product. On success it moves that product from pending to
 * bound and launches the time format step. The progress dialog is dismissed whatever the result.
 */
package app.listener

import androidx.lifecycle.viewModelScope
import app.config.DeviceDataStore
import app.model.WearerInfoData
import com.solnonia.mytracker.view.SetWearerActivity
import kotlinx.coroutines.launch

suspend fun setWearerGpsCoroutine(
    activity: SetWearerActivity,
    obj: WearerInfoData
) {
    val result = activity.setDeviceWearerViewModel.addDeviceWearerInfo(
        activity.productId,
        activity.deviceName,
        obj
    )
    val handleStatus = activity.handleStatus(result, null)

    if (handleStatus) {
        // product pending products拿出 bound products加入
        DeviceDataStore.loginByPhoneNumberData.pendingProducts.remove(activity.productId)
        DeviceDataStore.loginByPhoneNumberData.boundProducts.add(activity.productId)

        activity.setDeviceWearerViewModel.viewModelScope.launch{
            setWearerTimeFormatCoroutine(activity)
        }
    }

    activity.progressBarDialog.dismissDialog()
}
