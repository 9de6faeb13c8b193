/*
 * Two suspending jobs tie a watch found over BLE to the account's subscription. Each one shows the
 * progress dialog and calls SubscriptionApi. When handleStatusWithListener accepts the answer, it
 * calls sendLoginByToken with the new watch's id and leaves the dialog open. When the answer is
 * rejected, it only closes the dialog.
 */
package app.listener

import app.api.SubscriptionApi
import app.security.prefs.EncryptedPrefDelegate
import com.google.gson.Gson
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.AddNewDeviceSearchBleActivity

/** New watch found over BLE: bundle it to the account's subscription, then refresh the login. */
suspend fun sendBundleSubscrProductJob(activity: AddNewDeviceSearchBleActivity, productId: String) {
    activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_loading))
    val result = SubscriptionApi().bundleSubscrProductApi(productId)
    if (activity.handleStatusWithListener(result, null)) {
        // Kept for the map, which shows its description (and leads to device setup) once.
        var bundleSubscription: String by EncryptedPrefDelegate("BUNDLE_SUBSCRIBER", "")
        // Assigning to the delegated local makes EncryptedPrefDelegate write the Gson JSON of
        // customDataClass under BUNDLE_SUBSCRIBER. The variable exists only to reach that setter.
        bundleSubscription = Gson().toJson(result.customDataClass)
        activity.sendLoginByToken(productId)
    } else {
        activity.progressBarDialog.dismissDialog()
    }
}

/** Swap: move the subscription of activity.productId to the watch found over BLE. */
suspend fun sendExchangeSubscrProductJob(activity: AddNewDeviceSearchBleActivity, productIdAfter: String) {
    activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_loading))
    // activity.productId is read at call time, so it must already hold the old watch's id when
    // this job starts.
    val result = SubscriptionApi().exchangeSubscrProductApi(activity.productId, productIdAfter)
    if (activity.handleStatusWithListener(result, null)) {
        activity.sendLoginByToken(productIdAfter)
    } else {
        activity.progressBarDialog.dismissDialog()
    }
}
