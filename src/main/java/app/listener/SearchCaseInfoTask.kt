/*
 * Reloads the assist case list while the refresh spinner shows, and rebuilds the list adapter only
 * when the status check passes.
 */
package app.listener

import android.view.View
import app.api.AssistFindApi
import app.config.DeviceDataStore
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import com.solnonia.mytracker.view.AssistCaseListActivity

internal suspend fun AssistCaseListActivity.searchCaseInfo() {
    binding.refreshLayout.isRefreshing = true
    val assistantApiResult = AssistFindApi().getSearchCaseInfoApi()
    if(handleStatusWithListener(assistantApiResult, null)) {
        // With 0 stored cases contentLayout is shown; with 1 or more it is hidden.
        if (DeviceDataStore.searchCaseInfoListData.searchCaseInfoList.size < 1)
            binding.contentLayout.visibility = View.VISIBLE
        else
            binding.contentLayout.visibility = View.GONE

        binding.recyclerView.adapter = null
        val caseListAdapter = AssistCaseListAdapter(this)
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager()
        binding.recyclerView.adapter = caseListAdapter
    }
    // Runs on both paths, so a failed check also stops the spinner.
    binding.refreshLayout.isRefreshing = false
}
