/*
 * Lists the user's relatives with a count and switches the list between normal and edit mode.
 * callFindAllFamilyApi fetches the family list in the view model's coroutine scope. When
 * handleStatusCode accepts the result, updateFamilyCount and refreshList read the shared
 * DeviceDataStore.familyInfoListData, so both show whatever the latest successful fetch stored.
 * The fetch runs at creation and again whenever a child activity returns RESULT_OK for request
 * code 0 or 1.
 */
package com.solnonia.mytracker.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import com.solnonia.myangel.R
import kotlinx.coroutines.launch
import app.api.RelativeApi
import app.binding.OtherBinding
import app.config.DeviceDataStore
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.SetRelativeAdapter
import app.listener.SetRelativeClickListener
import app.listener.ViewEventHandler
import app.viewmodel.LoadingViewModel

class SetRelativeActivity : BaseActivity() {
    companion object {
        /**
         * Value passed to the back button's listener; the share, modify and done buttons pass 1, 2
         * and 3, so each listener instance gets a distinct value.
         */
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: OtherBinding
    lateinit var relativeViewModel: LoadingViewModel
    lateinit var progressBarDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OtherBinding.inflateSetRelative(layoutInflater)
        setContentView(binding.getRoot())

        // Obtaining the view model through the provider keeps one LoadingViewModel across
        // configuration changes, and its viewModelScope runs the fetch below.
        relativeViewModel = ViewModelProvider(this, ViewModelFactory()).get(LoadingViewModel::class.java)
        progressBarDialog = ProgressDialog(this)

        binding.apply {
            clActionBar.tvTitle.setText(R.string.title_set_relative)
            clActionBar.layoutActionBar.setBackgroundResource(R.drawable.gradient_bg_top)
            clActionBar.ivBackActionBar.visibility = View.VISIBLE
            clActionBar.ivBackActionBar.setOnClickListener(SetRelativeClickListener(this@SetRelativeActivity, DEFAULT_INDEX))
            clActionBar.ivShareActionBar.visibility = View.VISIBLE
            clActionBar.ivShareActionBar.setOnClickListener(SetRelativeClickListener(this@SetRelativeActivity, 1))
            clActionBar.tvRelativeModifyActionBar.visibility = View.VISIBLE
            clActionBar.tvRelativeModifyActionBar.setOnClickListener(SetRelativeClickListener(this@SetRelativeActivity, 2))
            clActionBar.tvDoneRelativeActionBar.setOnClickListener(SetRelativeClickListener(this@SetRelativeActivity, 3))
            swipeRefreshLayoutRelative.setOnRefreshListener(ViewEventHandler(8, this@SetRelativeActivity))
        }
        // Within this class, refreshList is only reached after a successful fetch, so the recycler
        // view gets its adapter only once a fetch succeeds.
        callFindAllFamilyApi()
    }

    fun callFindAllFamilyApi() {
        relativeViewModel.viewModelScope.launch {
            // The refresh spinner turns on before the request, and the final step turns it off
            // whether or not handleStatusCode accepts the result.
            binding.swipeRefreshLayoutRelative.isRefreshing = true

            val statusData = RelativeApi().findAllFamilyApi()
            // Only when handleStatusCode returns true are the count and list refreshed; otherwise
            // the previous contents stay on screen.
            if (handleStatusCode(statusData, null)) {
                updateFamilyCount()
                val familyInfoList = DeviceDataStore.familyInfoListData.value
                // With no relatives there is nothing to modify, so the modify button is hidden;
                // refreshList below only shows it again for a non-empty list.
                if (familyInfoList.isNullOrEmpty()) {
                    binding.clActionBar.tvRelativeModifyActionBar.visibility = View.GONE
                }
                // An empty mode string is not EDIT_DROP, so the list returns to normal mode.
                refreshList("")
            }

            binding.swipeRefreshLayoutRelative.isRefreshing = false
        }
    }

    /**
     * Reads the shared list, so the count reflects the last stored fetch: null or empty shows 0,
     * and a list of 3 entries shows 3.
     */
    fun updateFamilyCount() {
        val familyInfoList = DeviceDataStore.familyInfoListData.value
        if (familyInfoList.isNullOrEmpty()) {
            binding.contentRelative.tvRelativeCount.text = "0"
        } else {
            binding.contentRelative.tvRelativeCount.text = familyInfoList.size.toString()
        }
    }

    /**
     * EDIT_DROP switches to edit mode; any other value, including the empty string, restores
     * normal mode. The first call creates the adapter, and later calls pass the mode to the
     * existing adapter.
     */
    fun refreshList(editMode: String) {
        if (editMode == "EDIT_DROP") {
            // Edit mode: hide the modify button, show the done button and disable pull-to-refresh
            binding.clActionBar.tvRelativeModifyActionBar.visibility = View.GONE
            binding.clActionBar.tvDoneRelativeActionBar.visibility = View.VISIBLE
            binding.swipeRefreshLayoutRelative.isEnabled = false
        } else {
            if (!DeviceDataStore.familyInfoListData.value.isNullOrEmpty()) {
                binding.clActionBar.tvRelativeModifyActionBar.visibility = View.VISIBLE
            }
            binding.clActionBar.tvDoneRelativeActionBar.visibility = View.GONE
            binding.swipeRefreshLayoutRelative.isEnabled = true
        }
        // First call: attach the layout manager together with a new adapter.
        if (binding.rvRelative.adapter == null) {
            binding.rvRelative.adapter = null
            val adapter = SetRelativeAdapter(this@SetRelativeActivity)
            binding.rvRelative.layoutManager = WrapContentLinearLayoutManager()
            binding.rvRelative.adapter = adapter
        } else {
            // The cast relies on the adapter having been attached by the branch above.
            val adapter: SetRelativeAdapter = binding.rvRelative.adapter as SetRelativeAdapter
            adapter.mode = editMode
            // Rebinds every row so each one picks up the new mode.
            adapter.notifyDataSetChanged()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with request code 0 or 1 reloads the list; cancelled results and other
        // codes leave it unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0, 1 -> {
                    callFindAllFamilyApi()
                }
            }
        }
    }

}
