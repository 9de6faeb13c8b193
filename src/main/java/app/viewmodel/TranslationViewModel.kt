/*
 * Wraps DeviceApi calls as suspend functions, building a new DeviceApi for every call and
 * returning its result unchanged; translate is static, and the other two need an instance.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.api.DeviceApi
import app.config.StatusData
import app.model.DeviceData
import app.model.WearerInfoData

class TranslationViewModel : ViewModel() {
    init {
        val deviceData = DeviceData(0)
    }

    companion object {
        @JvmStatic
        suspend fun translate(
            text: String,
            fromLang: String,
            toLang: String
        ): StatusData {
            // The text and the two languages fill the productId, processType and value slots that
            // executeDeviceProcess also fills, with an empty fourth argument.
            val response = DeviceApi().executeDeviceProcessApi(text, fromLang, toLang, "")
            return response
        }
    }

    /** Saves the device name and the wearer's profile. */
    suspend fun addDeviceWearerInfo(productId: String, deviceName: String, wearerInfo: WearerInfoData) =
        DeviceApi().addDeviceWearerInfoApi(productId, deviceName, wearerInfo)

    /** Sends one setting (processType, e.g. "setTimeFormat") to the watch. */
    suspend fun executeDeviceProcess(productId: String, processType: String, value: String) =
        DeviceApi().executeDeviceProcessApi(productId, processType, value, "")
}
