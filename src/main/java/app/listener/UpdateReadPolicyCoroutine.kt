package app.listener

import android.content.Intent
import app.api.PolicyApi
import app.config.DeviceDataStore
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.view.PolicyUserActivity

suspend fun runUpdateReadPolicy(activity: PolicyUserActivity, policyList: ArrayList<String>) {
    val policyApi = PolicyApi()
    val resultData = policyApi.updateReadProductPolicy(policyList)
    if (activity.handleStatusWithListener(resultData, null)) {
        activity.progressBarDialog.dismissDialog()
        // A non-empty phone-login list takes the next screen from classQueue. Otherwise the next
        // screen comes from retryClassQueue.
        if (DeviceDataStore.loginByPhoneNumberData.dataList.size > 0) {
            AppSetup.functionChecker
                .classQueue
                .let { if (it.peek() != null) {
                    val activityIntent = Intent()
                    // poll() removes the class, so each queued screen is launched once. An empty
                    // queue leaves this activity open.
                    activityIntent.setClass(activity, it.poll())
                    activity.startActivity(activityIntent)
                    activity.finish()
                }
            }
        } else {
            AppSetup.functionChecker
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
        // The dialog is dismissed on failure too.
        activity.progressBarDialog.dismissDialog()
    }
}
