/*
 * Turns clicks on the relatives list into screen launches or a delete prompt, all started from the
 * adapter's activity. The screens opened for a result report back to that activity under the
 * request code passed here. The delete prompt hands the row position to a ClickListener built with
 * the same adapter and the dialog.
 */
package app.listener

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.SetRelativeAddActivity
import com.solnonia.mytracker.view.SetRelativeCodeActivity

/**
 * Row clicks of SetRelativeAdapter: 0 add row, 1 code button (tag = FamilyInfoData),
 * 2 edit icon and 3 trash icon (tag = position). Request codes 0/1 make SetRelativeActivity
 * reload the list on RESULT_OK.
 */
class ItemClickListener(private val adapter: SetRelativeAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = adapter.activity
        when (kind) {
            0 -> activity.startActivityForResult(Intent(activity, SetRelativeAddActivity::class.java), 0)
            1 -> {
                val bd = Bundle()
                bd.putSerializable("familyInfoData", v.tag as java.io.Serializable)
                activity.startActivityForResult(Intent(activity, SetRelativeCodeActivity::class.java).putExtras(bd), 1)
            }
            2 -> {
                val bd = Bundle()
                // The tag is an index into the shared familyInfoList, so it must still match that
                // list when the click happens. Otherwise it picks another relative or throws.
                bd.putSerializable("familyInfoData", DeviceDataStore.familyInfoListData.familyInfoList[v.tag as Int])
                // Only this path adds update_type, and together with the familyInfoData extra that
                // is what sets it apart from the kind 0 launch, which sends no extras.
                bd.putString("update_type", "modify")
                activity.startActivityForResult(Intent(activity, SetRelativeAddActivity::class.java).putExtras(bd), 0)
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here, not only 3.
                val dialog = ConfirmDialog()
                dialog.showTwoButtons(
                    activity,
                    activity.getString(R.string.text_relative_del_confirm),
                    activity.getString(R.string.dialog_done_text),
                    ClickListener(adapter, v.tag as Int, dialog),
                    activity.getString(R.string.dialog_cancel_text),
                    null,
                    true,
                    "TYPE_WARNING"
                )
            }
        }
    }
}
