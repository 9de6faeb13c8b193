/*
 * Fetches the function-item list from the settings API during start-up and branches on the status
 * code. On "200" it stores the function-item timestamp and a Gson JSON copy of
 * DeviceDataStore.functionItemListData in the encrypted prefs, then moves on to the push-token
 * update. On "6666" it shows a one-button retry dialog. Any other code does nothing here.
 */
package app.listener

import app.api.SettingApi
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.security.prefs.EncryptedPrefDelegate
import com.google.gson.Gson
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.StartActivity

suspend fun functionItemFetchJob(
    activity: StartActivity,
    upgradeVersionState: EncryptedPrefDelegate<Long>,
    functionItemsState: EncryptedPrefDelegate<String>
) {
    activity.startViewModel
    val findAllApi = SettingApi()
    val statusData = findAllApi.findAllFunctionItemApi()
    val statusCode = activity.toStatusCode(statusData)

    when (statusCode) {
        "200" -> {
            // Both stored values are read from DeviceDataStore, not from statusData.
            upgradeVersionState.value = DeviceDataStore.appUpgradeVersionData.functionItemTimestamp
            functionItemsState.value =
                Gson().toJson(DeviceDataStore.functionItemListData)
            activity.callUpdatePNTokenApi()
        }

        "6666" -> { // need retry
            // show confirm dialog
            val confirmDialog = ConfirmDialog()
            // The dialog text comes from a string template, so a null message shows as the text
            // "null". Kind 2 tells StartActionClickListener which retry to run.
            confirmDialog.showOneButton(
                activity,
                "${statusData.message}",
                activity.resources.getString(R.string.dialog_retry_text),
                StartActionClickListener(
                    activity,
                    confirmDialog,
                    2
                ),
                false,
                "TYPE_WARNING"
            )
        }
    }
}
