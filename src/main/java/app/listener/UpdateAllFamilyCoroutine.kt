/*
 * Sends the whole family list update and, on success, searches the refreshed family info in
 * DeviceDataStore for the entry that matches the edited member. A match needs the same nickname,
 * all of the edited entry's product ids and hasLoginToken equal to "N". The first match is passed
 * to SetRelativeCodeActivity, which receives any result forwarded from this screen, and this
 * activity then finishes. The loading dialog is dismissed whether or not the update succeeds.
 */
package app.listener

import android.content.Intent
import android.os.Bundle
import app.api.RelativeApi
import app.config.DeviceDataStore
import app.model.FamilyUpdateData
import com.solnonia.mytracker.view.SetRelativeAddActivity
import com.solnonia.mytracker.view.SetRelativeCodeActivity
import com.solnonia.myangel.R

suspend fun runUpdateAllFamily(
    activity: SetRelativeAddActivity,
    familyInfoList: ArrayList<FamilyUpdateData>,
    familyInfoData: FamilyUpdateData,
) {
    activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_loading))

    val relativeApi = RelativeApi()
    val resultData = relativeApi.updateAllFamilyApi(familyInfoList)
    if (activity.handleStatusWithListener(resultData, null)) {
        for (data in DeviceDataStore.familyInfoListData.infoList) {
            if (data.nickName == familyInfoData.nickName &&
                data.productIdList.containsAll(familyInfoData.productIdList!!) &&
                data.hasLoginToken == "N") {
                val activityIntent = Intent()
                val bd = Bundle()
                bd.putSerializable("familyInfoData", data)
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                activityIntent.setClass(activity, SetRelativeCodeActivity::class.java)
                activityIntent.putExtras(bd)
                activity.startActivity(activityIntent)
                activity.finish()
                break
            }
        }
    }
    activity.progressBarDialog.dismissDialog()
}
