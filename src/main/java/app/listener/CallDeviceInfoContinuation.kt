/*
 * Loads the device list for DeviceListActivity and decides whether to show it or move straight to
 * a settings screen. The swipe-refresh spinner is switched on and the device-info call is awaited.
 * When handleStatusWithListener accepts the response, the devices are read from the shared
 * DeviceDataStore.allDeviceInfoData. Two or more devices fill the recycler view, exactly one opens
 * the screen for the activity's pageType, and zero leaves the screen unchanged.
 */
package app.listener

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.DeviceApi
import app.config.DeviceDataStore
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import com.solnonia.mytracker.view.DeviceListActivity
import com.solnonia.mytracker.view.NotificationSettingActivity
import com.solnonia.mytracker.view.SetDeviceWearerActivity

/**
 * A suspend function that touches views, so it must be launched from a coroutine on the main
 * thread.
 */
internal suspend fun callDeviceInfoContinuation(activity: DeviceListActivity) {
    (activity.binding.contentLayout as SwipeRefreshLayout).isRefreshing = true

            val response = DeviceApi().findDeviceInfoApi()

            if (activity.handleStatusWithListener(response, null)) {
                if (DeviceDataStore.allDeviceInfoData.items().size > 1) {
                    (activity.binding.recyclerView as RecyclerView).adapter = null
                    val adapter = DeviceListAdapter(activity, activity.pageType)
                    (activity.binding.recyclerView as RecyclerView).layoutManager = WrapContentLinearLayoutManager()
                    (activity.binding.recyclerView as RecyclerView).adapter = adapter
                } else if (DeviceDataStore.allDeviceInfoData.items().size == 1) {
                    when (activity.pageType) {
                        "Wearer" -> {
                            val bundle = Intent()
                            bundle.setClass(activity, SetDeviceWearerActivity::class.java)
                            // Index 0 names the only device; finishing afterwards removes this
                            // list screen from the back stack.
                            bundle.putExtra("device_choose_i", 0)
                            activity.startActivity(bundle)
                            activity.finish()
                        }
                        "Notification" -> {
                            val bundle = Intent()
                            bundle.setClass(activity, NotificationSettingActivity::class.java)
                            // This screen gets the device's productId instead of an index; any
                            // pageType other than these two does nothing.
                            bundle.putExtra("device_product_id", DeviceDataStore.allDeviceInfoData.items()[0].productId)
                            activity.startActivity(bundle)
                            activity.finish()
                        }
                    }
                }
            }

    (activity.binding.contentLayout as SwipeRefreshLayout).isRefreshing = false
}
