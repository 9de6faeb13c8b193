/*
 * Suspend block that refreshes the device management list. It shows the swipe-refresh spinner,
 * calls the subscription API and lets the activity check the result, and on success it installs a
 * new adapter built from the activity. The spinner is turned off at the end whether or not the
 * check passes.
 */
package app.listener

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.SubscriptionApi
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import com.solnonia.mytracker.view.DeviceManagementActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the subscription state of every device (findAllProductInfo) and lists it on the device
 * management screen. Built by the screen's onResume and its swipe refresh (ViewEventHandler 0) as
 * the block of a launch, with no completion of its own.
 */
class SendFindAllProductInfoCoroutine(
    private val activity: DeviceManagementActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val refresh = activity.binding.view3 as SwipeRefreshLayout
        refresh.isRefreshing = true
        // Views are changed both before and after this suspending call, so the block has to resume
        // on the main thread.
        val status = SubscriptionApi().findAllProductInfoApi()
        // The stored product list is replaced by the API call; the rows are rebuilt from it.
        if (activity.handleStatusWithListener(status, null)) {
            // Each successful refresh sets a new layout manager and a new adapter instead of
            // updating the old adapter.
            val list = activity.binding.view1 as RecyclerView
            list.layoutManager = WrapContentLinearLayoutManager()
            list.adapter = DeviceManagementAdapter(activity)
        }
        refresh.isRefreshing = false
    }
}
