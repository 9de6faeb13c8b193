/*
 * Sends the chosen time format to the device as the setTimeFormat process and, on success, picks
 * the next screen. While products are still pending it returns to device setup; otherwise it opens
 * the head of the retry or normal class queue, depending on page type.
 */
package app.listener

import app.config.DeviceDataStore
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.view.SetDeviceActivity1
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import com.solnonia.mytracker.view.SetWearerActivity
import android.content.Intent
import com.solnonia.myangel.R

suspend fun setWearerTimeFormatCoroutine(
    activity: SetWearerActivity
) {
    activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_loading))

    // API calling
    val result = activity.setDeviceWearerViewModel.executeDeviceProcess(
        activity.productId,
        "setTimeFormat",
        SetDeviceWearerActivity.getTimeFormat()
    )

    val handleStatus = activity.handleStatus(result, null)

    if (handleStatus) {
        // devices still pending go back to the device setup page
        val deviceNum =
            DeviceDataStore.loginByPhoneNumberData.pendingProducts.size

        // For example, one product still pending gives deviceNum 1 and returns to
        // SetDeviceActivity1, whatever the page type.
        if (deviceNum > 0) {
            val intent = Intent()
            intent.setClass(activity, SetDeviceActivity1::class.java)
            // NEW_TASK with CLEAR_TASK drops the current back stack, so the started screen becomes
            // the new root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        } else {
            if (activity.pageType == "AddDevice") {
                // Peek then poll takes the queue head only when one exists; with an empty queue no
                // screen is started and this activity stays open.
                if (AppSetup.retryClassQueue.peek() != null) {
                    val intent = Intent()
                    intent.setClass(activity, AppSetup.retryClassQueue.poll())
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    activity.finish()
                }
            } else {
                if (AppSetup.classQueue.peek() != null) {
                    val intent = Intent()
                    intent.setClass(activity, AppSetup.classQueue.poll())
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }

    activity.progressBarDialog.dismissDialog()
}
