/*
 * Sets up the notification settings screen for one device, chosen by the "device_product_id"
 * extra. It titles the bar, shows that device's name, starts notificationState in the view model's
 * scope and observes the route LiveData. A device switcher, the container view, appears only when
 * DeviceDataStore lists more than one device.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.binding.ActivityNotificationSettingBinding
import app.config.DeviceDataStore
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.NotificationSettingClickListener
import app.listener.notificationState
import app.listener.ViewEventHandler
import app.viewmodel.RouteViewModel
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch

class NotificationSettingActivity : BaseActivity(){
	lateinit var binding: ActivityNotificationSettingBinding
	lateinit var progressBarDialog: ProgressDialog
	/**
	 * Filled from the launching intent's "device_product_id" extra and used to pick which device's
	 * name is shown.
	 */
	var deviceProductId = ""
	lateinit var notificationSettingViewModel: RouteViewModel

	companion object {
		const val DEFAULT_INDEX = 0
		const val DEFAULT_VALUE = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val otherBinding = ActivityNotificationSettingBinding.inflate(layoutInflater)
		binding = otherBinding
		setContentView(otherBinding.root)
		val extras = intent.extras
		if (extras != null) {
			deviceProductId = extras.getString("device_product_id", "")

		}
		progressBarDialog = ProgressDialog(this)

		notificationSettingViewModel = ViewModelProvider(
			this, ViewModelFactory()
		)[RouteViewModel::class.java]

		binding.arrowIcon.titleText.setText(R.string.title_notification_setting)
		binding.arrowIcon.backIcon.visibility = View.VISIBLE
		binding.arrowIcon.backIcon.setOnClickListener(NotificationSettingClickListener(this, DEFAULT_INDEX))
		val device = DeviceDataStore.allDeviceInfoData.deviceList
		// Every device is checked, so if several share the product id the last one's name is
		// shown; with no match the label keeps its layout text.
		device.forEach {
			if (it.productId == deviceProductId) {
				binding.layout.text = it.deviceName
			}
		}
		binding.grayLine.layoutManager = WrapContentLinearLayoutManager().also {}
		// viewModelScope belongs to the view model, so this work is cancelled when the view model
		// is cleared, not when the activity is recreated.
		notificationSettingViewModel.viewModelScope.launch { notificationState() }
		// With one device or none there is nothing to switch to, so the container is hidden.
		if (DeviceDataStore.allDeviceInfoData.deviceList.size > 1){
			binding.container.visibility = View.VISIBLE
			binding.container.setOnClickListener(NotificationSettingClickListener(this, 1))
		}else{
			binding.container.visibility = View.GONE
		}
		notificationSettingViewModel.route.observe(this, ViewEventHandler(5, this))

	}


}
