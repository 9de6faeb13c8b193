/*
 * Shows the detail screen for one tracked device, picked by index from the shared product list in
 * DeviceDataStore. onCreate reads that index and an over-two-years flag from the launch extras,
 * fills the title, name and product id, loads the wearer photo and attaches
 * DeviceDetailClickListener instances that differ only by an integer code, 0 to 3. Its fields are
 * public, so those listeners and the photo callback can reach them.
 */
package com.solnonia.mytracker.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.config.DeviceDataStore
import app.binding.ActivityDeviceManagementDetailBinding
import app.listener.DeviceDetailClickListener
import app.listener.DeviceDetailPhotoCallback
import app.model.ProductInfoData
import com.bumptech.glide.request.RequestOptions

class DeviceManagementDetailActivity : BaseActivity() {
    lateinit var binding: ActivityDeviceManagementDetailBinding
    /**
     * Starts as an empty ProductInfoData, so the name, id and photo reads below still have an
     * object when the launch carries no extras.
     */
    var selectedDevice = ProductInfoData()
    var chosenIndex = 0
    var overTwoYears = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceManagementDetailBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        val bundle = intent.extras
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so the first list entry is then
            // used.
            chosenIndex = bundle.getInt("device_choose_i")
            val list = DeviceDataStore.productInfoListData.value()
            selectedDevice = list[chosenIndex]
            overTwoYears = bundle.getBoolean("isOverTwoYears")
        }
        (binding.actionBar.titleText as TextView).setText(R.string.title_device_management)
        binding.actionBar.backIcon.visibility = View.VISIBLE
        binding.actionBar.backIcon.setOnClickListener(
            DeviceDetailClickListener(this, 0)
        )
        (binding.actionBar.tipIcon as ImageView).visibility = View.VISIBLE
        (binding.actionBar.tipIcon as ImageView).setOnClickListener(
            DeviceDetailClickListener(this, 1)
        )
        (binding.tabLayout as TextView).setText(selectedDevice.deviceName)
        (binding.viewPager as TextView).setText(selectedDevice.productId)

        // Load the wearer's photo into the header image
        val wearerURL: String? = selectedDevice.wearerInfo.imageUrl
        // Disk caching is off, so the photo is fetched again on each open. The result is cropped
        // to a circle at 320 by 320 pixels, the placeholder shows until it arrives, and
        // DeviceDetailPhotoCallback receives the load outcome.
        Glide.with(this)
            .load(wearerURL)
            .placeholder(R.drawable.ic_icon_man_bg)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(320, 320)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop())
                    .override(320, 320)
            )
            .listener(DeviceDetailPhotoCallback(this))
            .into(binding.arrowIcon)

        (binding.firstPanel as LinearLayout).setOnClickListener(
            DeviceDetailClickListener(this, 2)
        )
        (binding.searchField as LinearLayout).setOnClickListener(
            DeviceDetailClickListener(
                this,
                3
            )
        )
    }


    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
}
