/*
 * Handles taps from FenceListAdapter's tiles. The action code given at construction selects one of
 * four cases: edit an existing fence, create a new one, or toggle a tile's selection checkbox. Row
 * actions read the position from the view's tag, set in FenceListAdapter.onBindViewHolder, and
 * look up that fence in the adapter's fences list. Edit and create both start FenceSetMapActivity
 * for a result with request code 0, told apart by the update_type extra, "modify" or "add".
 */
package app.listener

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import app.config.DeviceDataStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.solnonia.mytracker.view.FenceSetMapActivity
import java.util.Objects

class FenceClickListener(
    private val adapter: FenceListAdapter,
    private val action: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            ACTION_FENCE -> {
                // In EDIT_DROP, taps on the image are ignored. ACTION_FENCE_ROW has no such check,
                // but its container is hidden in that mode.
                if (adapter.mode == "EDIT_DROP") {
                    //編輯模式時,不做任何事
                } else {
                    // The tag must be an Int position; a view without one makes this cast throw.
                    val index = v.tag as Int
                    val data = adapter.fences[index]
                    val intent = Intent()
                    val activity = adapter.activity

                    intent.setClass(
                        activity,
                        FenceSetMapActivity::class.java
                    )
                    // Sends the fence's stored centre, radius, name and timestamp so the map
                    // screen opens on the existing fence; fence_id says which fence to modify.
                    intent.putExtra("center_lat", data.latitude)
                    intent.putExtra("center_lng", data.longitude)
                    intent.putExtra("radius", data.radius)
                    intent.putExtra("fence_name", data.fencingName)
                    intent.putExtra("updateTimestamp",data.updateTimestamp)
                    intent.putExtra("update_type", "modify")
                    intent.putExtra("fence_id", adapter.fences[index].fencingId)
                    activity.startActivityForResult(
                        intent,
                        0
                    )
                }
            }
            // Sends the same extras as ACTION_FENCE.
            ACTION_FENCE_ROW -> {   //編輯地址
                val index = v.tag as Int
                val data = adapter.fences[index]
                val intent = Intent()
                val activity = adapter.activity

                intent.setClass(
                    activity,
                    FenceSetMapActivity::class.java
                )
                intent.putExtra("center_lat", data.latitude)
                intent.putExtra("center_lng", data.longitude)
                intent.putExtra("radius", data.radius)
                intent.putExtra("fence_name", data.fencingName)
                intent.putExtra("updateTimestamp",data.updateTimestamp)
                intent.putExtra("update_type", "modify")
                intent.putExtra("fence_id", adapter.fences[index].fencingId)
                activity.startActivityForResult(
                    intent,
                    0
                )
            }
            ACTION_ADD_FENCE -> {   //新增地址
                // Logs a CreateNew value of 1 under the ElectronicFence analytics event before
                // opening the map.
                val firebaseAnalytics =
                    FirebaseAnalytics.getInstance(adapter.activity.applicationContext)
                val bundleTrack = Bundle()
                bundleTrack.putLong("CreateNew", 1L)
                firebaseAnalytics.logEvent("ElectronicFence", bundleTrack)
                val intent = Intent()
                val activity = adapter.activity

                intent.setClass(
                    activity,
                    FenceSetMapActivity::class.java
                )
                // A new fence starts centred on the target device's current position, with radius
                // 500 and an empty name; no fence_id or updateTimestamp is sent.
                intent.putExtra("center_lat", DeviceDataStore.targetDeviceInfoData.getLatitude())
                intent.putExtra("center_lng", DeviceDataStore.targetDeviceInfoData.getLongitude())
                intent.putExtra("radius", 500)
                intent.putExtra("fence_name", "")
                intent.putExtra("update_type", "add")
                activity.startActivityForResult(
                    intent,
                    0
                )
            }
            else -> {
                // ACTION_CHECK_BOX and any unlisted code land here; v is cast to CheckBox without
                // a check.
                val index = v.tag as Int
                val checkBox = v as CheckBox
                if (checkBox.isChecked) {
                    // The click has already toggled isChecked, so the new state decides whether
                    // the position is added to or removed from the adapter's selection.
                    adapter.selectedPositions.add(index)
                } else {
                    // remove on an ArrayList<Int> takes an element, so this drops the value index,
                    // not the entry stored at that slot.
                    adapter.selectedPositions.remove(index)
                }
                Objects.toString(adapter.selectedPositions)
            }
        }
    }

    companion object {
        const val ACTION_ADD_FENCE = 0
        const val ACTION_FENCE = 1
        const val ACTION_FENCE_ROW = 2
        const val ACTION_CHECK_BOX = 3
    }
}
