/*
 * Reloads notification history into NotificationsFragment. The refresh spinner is shown and the
 * history call awaited; on a response accepted by checkStatus, the empty-state view is toggled and
 * a new NotificationsAdapter is installed. A rejected response leaves the list as it was.
 */
package app.listener

import android.view.View
import app.api.NotificationApi
import app.config.DeviceDataStore
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import com.solnonia.mytracker.view.NotificationsFragment

internal suspend fun notificationsHistoryContinuation(fragment: NotificationsFragment) {
    fragment.binding.refreshLayout.isRefreshing = true

    val response = NotificationApi().findPushNotificationHistoryApi()

    if (fragment.checkStatus(response)) {
        // Zero notifications shows contentLayout, and one or more hides it.
        if (DeviceDataStore.allNotificationList.items().size < 1) {
            fragment.binding.contentLayout.visibility = View.VISIBLE
        } else {
            fragment.binding.contentLayout.visibility = View.GONE
        }
        fragment.binding.recyclerView.adapter = null
        val adapter = NotificationsAdapter()
        // throws if the fragment is no longer attached
        fragment.requireContext()
        fragment.binding.recyclerView.layoutManager = WrapContentLinearLayoutManager()
        fragment.binding.recyclerView.adapter = adapter
    }

    fragment.binding.refreshLayout.isRefreshing = false
}
