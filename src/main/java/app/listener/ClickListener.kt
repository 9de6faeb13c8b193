/*
 * Handles row clicks for two adapters, with the chosen constructor setting a type code that
 * decides what onClick does. The notification-setting form opens a pick list whose choice goes to
 * FunctionStateClickListener. The set-relative form drops a family entry and closes its confirm
 * dialog. target and payload are stored untyped and cast back in onClick, so each type code must
 * arrive with its matching adapter and payload.
 */
package app.listener

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.model.FamilyInfoData
import app.model.FamilyUpdateData
import com.solnonia.mytracker.view.SetRelativeActivity
import kotlinx.coroutines.launch

class ClickListener private constructor(
    position: Int,
    val target: RecyclerView.Adapter<*>,
    val payload: Any,
    type: Int
) : View.OnClickListener {
    private val type = type;
    private val position = position;

    constructor(
        target: SetRelativeAdapter,
        position: Int,
        payload: ConfirmDialog
    ):this(position = position, target = target, payload = payload, type = 1)

    constructor(
        target: NotificationSettingAdapter,
        payload: RecyclerView.ViewHolder,
        position: Int
    ):this(position = position, target = target, payload = payload, type = 0)

    override fun onClick(v: View?) {
        when(type) {
            0->{
                target as NotificationSettingAdapter
                payload as RecyclerView.ViewHolder
                // The list shows optionNotMovedNames, and the chosen item is handled by
                // FunctionStateClickListener with this row's holder and position.
                val listview = AlertDialog.Builder(target.activity)
                listview.setItems(
                    target.optionNotMovedNames.toTypedArray(),
                    FunctionStateClickListener(
                        target,
                        payload,
                        position
                    )
                ).setCancelable(true).show();
            }
            else -> {
                target as SetRelativeAdapter
                payload as ConfirmDialog

                val familyUpdateDataList: MutableList<FamilyUpdateData> = ArrayList()
                val n = FamilyUpdateData(null)
                // position indexes familyInfoList directly, so it must be in range for the stored
                // list; for example, position 2 drops the third entry.
                val v1 = DeviceDataStore.familyInfoListData.familyInfoList[position] as FamilyInfoData
                n.familyId = v1.familyId
                n.updateType = "drop"
                familyUpdateDataList.add(n)
                val d = target.activity
                // Throws ClassCastException unless the adapter's activity is a
                // SetRelativeActivity.
                val relativeViewModel = (d as SetRelativeActivity).relativeViewModel
                relativeViewModel.viewModelScope.launch {
                    UpdateAllFamilyContinuation(target, ArrayList(familyUpdateDataList))
                }
                // launch returns at once, so the dialog closes without waiting for the update to
                // finish.
                payload.dismiss(d)
            }
        }
    }
}
