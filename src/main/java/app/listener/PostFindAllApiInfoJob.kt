/*
 * Fetches API info from the settings API at start-up. On "200" it saves the API timestamp from
 * DeviceDataStore into the upgrade-version pref and calls callPostFindAllOptionApi. On "6666" it
 * shows a one-button retry dialog wired to StartActionClickListener kind 3. Other codes do
 * nothing.
 */
package app.listener

import app.api.SettingApi
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.StartActivity

suspend fun postFindAllApiInfoJob(
    activity: StartActivity,
    upgradeVersionState: EncryptedPrefDelegate<Long>,
) {
    activity.startViewModel
    val apiInfoApi = SettingApi()
    val statusData = apiInfoApi.findAllApiInfoApi()
    val statusCode: String? = activity.toStatusCode(statusData)

    when (statusCode) {
        "200" -> {
            upgradeVersionState.value = DeviceDataStore.appUpgradeVersionData.apiTimestamp
            activity.callPostFindAllOptionApi()
        }
        "6666" -> { // need retry
            val confirmDialog = ConfirmDialog()
            // The flag passed here is true, while the function-item retry dialog passes false.
            confirmDialog.showOneButton(
                activity,
                "${statusData.message}",
                activity.resources.getString(R.string.dialog_retry_text),
                StartActionClickListener(activity, confirmDialog, 3),
                true,
                "TYPE_WARNING"
            )
        }
    }
}
