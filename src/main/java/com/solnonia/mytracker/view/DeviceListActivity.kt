/*
 * Shows the device list screen. onCreate checks that the action bar, the RecyclerView and the
 * SwipeRefreshLayout exist in activity_device_list, then wraps them in PairedViewBinding. It also
 * picks the title from the PageType extra and wires the back icon and pull-to-refresh to handler
 * objects. Each onResume launches callDeviceInfoContinuation in the TranslationViewModel's scope,
 * so the work starts again every time the screen returns to the front.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity

import app.binding.ActionBarBinding
import app.binding.PairedViewBinding
import app.listener.ViewEventHandler as ObserverCallback
import app.factory.ClickDispatcher
import app.factory.ViewModelFactory
import app.dialog.ProgressDialog
import app.listener.callDeviceInfoContinuation
import app.viewmodel.TranslationViewModel

import kotlinx.coroutines.launch

class DeviceListActivity : BaseActivity(){

    lateinit var setDeviceWearerViewModel: TranslationViewModel
    lateinit var binding: PairedViewBinding

    var pageType: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_device_list, null, false)
        // missingId is moved forward before each lookup, so the throw at the end names the first
        // view not found; for example, rvDevice when the action bar exists but the list does not.
        var missingId = R.id.clActionBar
        val actionBarView = ViewBindings.findChildViewById<View>(view, R.id.clActionBar)
        if (actionBarView != null) {
            val actionBar = ActionBarBinding.bind(actionBarView)
            missingId = R.id.rvDevice
            val deviceList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvDevice)
            if (deviceList != null) {
                missingId = R.id.swipeRefreshLayoutDevice
                val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayoutDevice)
                if (swipeRefreshLayout != null) {
                    val root = view as ConstraintLayout
                    // The later casts of contentSlot to ActionBarBinding and of secondView to
                    // SwipeRefreshLayout rely on what this constructor stores from these
                    // arguments.
                    binding = PairedViewBinding(root, actionBar, deviceList, swipeRefreshLayout, 0)
                    setContentView(root)

                    //extra
                    intent.extras?.let {
                        // The default keeps pageType empty when the extra is absent. Only Wearer
                        // and Notification set a title below; any other value leaves the layout's
                        // own title text.
                        pageType = it.getString("PageType", "")
                    }

                    val viewModelFactory = ViewModelFactory()

                    //viewModel
                    setDeviceWearerViewModel = ViewModelProvider(this@DeviceListActivity, viewModelFactory).get(TranslationViewModel::class.java)

                    //dialog
                    val progressDialog = ProgressDialog(this@DeviceListActivity)

                    //title
                    when (pageType) {
                        "Wearer" -> {
                            ((binding.contentSlot as ActionBarBinding).titleText as TextView).setText(R.string.title_set_device_wearer)
                        }
                        "Notification" -> {
                            ((binding.contentSlot as ActionBarBinding).titleText as TextView).setText(R.string.title_notification_setting)
                        }
                    }
                    //title
                    (binding.contentSlot as ActionBarBinding).backIcon.apply {
                        visibility = View.VISIBLE
                        setOnClickListener(ClickDispatcher(5, this@DeviceListActivity))
                    }

                    (binding.secondView as SwipeRefreshLayout).setOnRefreshListener(ObserverCallback(29, this@DeviceListActivity))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // viewModelScope is cancelled when the view model is cleared, so a launch still running
        // when the activity is finally destroyed stops with it. A new coroutine starts on every
        // resume, for example after returning from another screen.
        setDeviceWearerViewModel.run { viewModelScope }.launch { callDeviceInfoContinuation(
            this@DeviceListActivity) }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

}
