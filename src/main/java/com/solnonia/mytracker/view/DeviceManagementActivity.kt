/*
 * Shows the device management screen. onCreate checks ten views of activity_device_management_list
 * in order, wraps them in TimeFormatBinding, sets the title and wires the back icon and
 * pull-to-refresh. onResume branches on the device list stored in DeviceDataStore. With no devices
 * and the deviceSetup function available, it hides the main content and shows the add-device view.
 * With devices, it launches SendFindAllProductInfoCoroutine in the HelpViewModel's scope.
 * setupAddDeviceView depends on the binding built in onCreate.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.AppSetup.FunctionChecker

import app.binding.ActionBarBinding
import app.binding.TimeFormatBinding
import app.factory.ViewModelFactory
import app.config.DeviceDataStore
import app.dialog.ProgressDialog
import app.listener.DeviceSettingsClickListener
import app.listener.SendFindAllProductInfoCoroutine
import app.listener.ViewEventHandler
import app.viewmodel.HelpViewModel

import kotlinx.coroutines.launch

class DeviceManagementActivity : BaseActivity() {

    lateinit var subscriptionViewModel: HelpViewModel
    lateinit var binding: TimeFormatBinding

    val maxDeviceCount = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_device_management_list, null, false)
        // missingId always holds the id of the lookup in progress, so the throw names the first
        // absent view. For example, with cl, clActionBar and clSub present but iv_1 absent, the
        // message names iv_1.
        var missingId = R.id.cl
        val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl)
        if (contentLayout != null) {
            missingId = R.id.clActionBar
            val actionBarView = ViewBindings.findChildViewById<View>(view, R.id.clActionBar)
            if (actionBarView != null) {
                val actionBar = ActionBarBinding.bind(actionBarView)
                missingId = R.id.clSub
                val subLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clSub)
                if (subLayout != null) {
                    missingId = R.id.iv_1
                    val iconImage = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_1)
                    if (iconImage != null) {
                        missingId = R.id.ivAddDevice
                        val addDeviceImage = ViewBindings.findChildViewById<ImageView>(view, R.id.ivAddDevice)
                        if (addDeviceImage != null) {
                            missingId = R.id.llAddDevice
                            val addDeviceLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llAddDevice)
                            if (addDeviceLayout != null) {
                                missingId = R.id.rvDevice
                                val deviceList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvDevice)
                                if (deviceList != null) {
                                    missingId = R.id.swipeRefreshLayoutDevice
                                    val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view,
                                        R.id.swipeRefreshLayoutDevice)
                                    if (swipeRefreshLayout != null) {
                                        missingId = R.id.tv_1
                                        val iconText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_1)
                                        if (iconText != null) {
                                            missingId = R.id.tvAddDeviceLimit
                                            val addDeviceLimitText = ViewBindings.findChildViewById<TextView>(view,
                                                R.id.tvAddDeviceLimit)
                                            if (addDeviceLimitText != null) {
                                                // The layout's root element must be a LinearLayout
                                                // for this cast to succeed.
                                                val root = view as LinearLayout
                                                binding = TimeFormatBinding(root, contentLayout, actionBar, subLayout,
                                                    iconImage, addDeviceImage, addDeviceLayout, deviceList,
                                                    swipeRefreshLayout, iconText, addDeviceLimitText)
                                                setContentView(root)

                                                val viewModelFactory = ViewModelFactory()

                                                //viewModel
                                                subscriptionViewModel = ViewModelProvider(this@DeviceManagementActivity, viewModelFactory).get(HelpViewModel::class.java)

                                                //dialog
                                                val progressDialog = ProgressDialog(this@DeviceManagementActivity)


                                                //title
                                                (binding.actionBar.titleText as TextView).setText(R.string.title_device_management)
                                                binding.actionBar.backIcon.apply {
                                                    visibility = View.VISIBLE
                                                    // The same listener class serves the back icon here
                                                    // with 0 and the add-device icon with 1 in
                                                    // setupAddDeviceView.
                                                    setOnClickListener(DeviceSettingsClickListener(this@DeviceManagementActivity, 0))
                                                }

                                                //Swipe to refresh
                                                (binding.swipeRefresh as SwipeRefreshLayout).setOnRefreshListener(
                                                    ViewEventHandler(0, this)
                                                )
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // A list size cannot be negative, so this branch runs only when the stored list is empty.
        // If deviceSetup is then unavailable, the screen stays as it is and nothing is fetched.
        if(DeviceDataStore.loginByPhoneNumberData.getDeviceList().size <= 0){
            if(FunctionChecker.isFunctionAvailable("deviceSetup")){
                with(binding){
                    mainContent.setVisibility(View.GONE)
                }
                setupAddDeviceView()
            }

        }else{
            // The coroutine object is passed as the launch block, so it runs in viewModelScope and
            // is cancelled when the view model is cleared. It starts again on every resume while
            // devices exist.
            subscriptionViewModel.run { viewModelScope }.launch(
                block = SendFindAllProductInfoCoroutine(this, null))
        }
    }


    /**
     * Makes the subscription view visible, shows noAddDevice when the stored list is empty and
     * attaches the add-device click handler. From onResume it runs only with an empty list, so
     * noAddDevice is always shown on that path.
     */
    fun setupAddDeviceView() {
        binding.subscription.visibility = View.VISIBLE

        //尚無裝置可新增
        if (DeviceDataStore.loginByPhoneNumberData.getDeviceList().size == 0) {
            (binding.noAddDevice as ConstraintLayout).visibility = View.VISIBLE
        }

        //新增裝置
        (binding.addDevice as ImageView).setOnClickListener(DeviceSettingsClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_INT = 0
    }

}
