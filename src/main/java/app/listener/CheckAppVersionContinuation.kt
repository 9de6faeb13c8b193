/*
 * Checks at start-up whether the server asks for an app upgrade, and reacts inside StartActivity.
 * The upgrade call is awaited and its response turned into a status string. On "200", the
 * versionType stored in DeviceDataStore.appUpgradeVersionData chooses the step: "NOTICE" offers an
 * optional upgrade, "MUST" shows a single-button dialog, and "NONE" or an empty type carries on
 * with checkApiTimestamp. Status "6666" shows the response message with a retry button, and any
 * other status or type leaves the screen as it is.
 */
package app.listener

import app.api.FindAppUpgradeVersionApi
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.StartActivity

internal suspend fun CheckAppVersionContinuation(activity: StartActivity) {
    activity.startViewModel
    val api = FindAppUpgradeVersionApi()
    val response = api.findAppUpgradeVersionApi()
    val statusCode = activity.toStatusCode(response)
    if (statusCode == "200") {
            when (DeviceDataStore.appUpgradeVersionData.appVersionInfo.versionType) {
                "NOTICE" -> {
                    val dialog = ConfirmDialog()
                    // The same dialog instance goes to the cancel listener, and the accept
                    // listener gets flag 0, against 1 for the MUST case.
                    dialog.showTwoButtons(activity,
                        DeviceDataStore.appUpgradeVersionData.appVersionInfo.description,
                        activity.getString(R.string.dialog_done_text),
                        StartClickListener(activity, 0),
                        activity.getString(R.string.dialog_cancel_text),
                        StartActionClickListener(dialog, activity),
                        false,
                        "TYPE_MAIL")
                }
                "MUST" -> {
                    val dialog = ConfirmDialog()
                    dialog.showOneButton(activity,
                        DeviceDataStore.appUpgradeVersionData.appVersionInfo.description,
                        activity.getString(R.string.dialog_done_text),
                        StartClickListener(activity, 1),
                        false,
                        "TYPE_MAIL")
                }
                "NONE", "" -> {
                    activity.checkApiTimestamp(activity)
                }
                else -> {}
            }
    } else if (statusCode == "6666"){
        //請稍後再試
        val dialog = ConfirmDialog()
        // A null message renders as the literal text "null" through the string template.
        dialog.showOneButton(activity,
            "${response.message}",
            activity.resources.getString(R.string.dialog_retry_text),
            StartActionClickListener(activity, dialog, 1),
            false,
            "TYPE_WARNING")
    }
}
