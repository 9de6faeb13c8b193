/*
 * Sends the product ids to the backend to mark their assist-find messages as read. An accepted
 * status opens the assist-info screen and finishes this activity; any other status only dismisses
 * the progress dialog, so the user stays on this screen.
 */
package app.listener

import android.content.Intent
import app.api.PolicyApi
import app.config.StatusData
import com.solnonia.mytracker.view.AssistCheckInfoActivity
import com.solnonia.mytracker.view.AssistFindActivity

/**
 * 更新已讀協尋訊息的reply_flag=1
 */
suspend fun assistFindPolicy(activity: AssistFindActivity, productList: ArrayList<String>) {
    // 確認 policyViewModel 已初始化
    activity.policyViewModel

    val result: StatusData = PolicyApi().updateReadProductPolicy(productList)

    if (activity.handleStatusWithListener(result, null)) {
        // 進入瀏覽協尋說明
        val intent = Intent()
        intent.setClass(activity, AssistCheckInfoActivity::class.java)
        activity.startActivity(intent)

        // 更新已讀成功
        activity.progressBarDialog.dismissDialog()

        // 結束自己
        activity.finish()
    } else {
        // 更新已讀失敗
        activity.progressBarDialog.dismissDialog()
    }
}
