/*
 * Reports which policies were read and, on success, moves on to the next queued screen. Users with
 * at least one product id take the next class from AppSetup.classQueue and the rest take it from
 * retryClassQueue. The current activity finishes only if a class was waiting in that queue.
 */
package app.listener

import android.content.Intent
import app.api.PolicyApi
import app.config.DeviceDataStore
import app.dialog.ProgressDialog
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.view.PolicyUserActivity

suspend fun runUpdateReadPolicy(activity: BaseActivity, progressBarDialog: ProgressDialog, policyList: ArrayList<String>) {
    val policyApi = PolicyApi()
    val resultData = policyApi.updateReadProductPolicy(policyList)
    if (activity.handleStatusWithListener(resultData, null)) {
        progressBarDialog.dismissDialog()
        if (DeviceDataStore.loginByPhoneNumberData.productIdList.size > 0) {
            AppSetup
                .classQueue
                .let { if (it.peek() != null) {
                    val activityIntent = Intent()
                    activityIntent.setClass(activity, it.poll())
                    activity.startActivity(activityIntent)
                    activity.finish()
                }
            }
        } else {
            AppSetup
                .retryClassQueue
                .let { if (it.peek() != null) {
                    val activityIntent = Intent()
                    activityIntent.setClass(activity, it.poll())
                    activity.startActivity(activityIntent)
                    activity.finish()
                }
            }
        }
    }
    else {
        progressBarDialog.dismissDialog()
    }
}
