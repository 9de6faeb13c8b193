/*
 * Glide listener for a target device image that applies the loaded drawable only if the store's
 * current imageUrl still equals, case-sensitively, the key the load started with, so stale loads
 * are ignored.
 */
package com.solnonia.mytracker.view

import android.graphics.drawable.Drawable
import app.config.DeviceDataStore
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class TargetIconCallback(
    private val expectedKey: String,
    private val fragment: MapFragment
) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        val match = DeviceDataStore.targetDeviceInfoData.info.imageUrl.equals(expectedKey, false)
        if (!match) return false

        fragment.markerDrawable = resource
        fragment.updateMapState()
        // Returning false in both methods lets Glide still deliver the resource or error to its
        // target as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return false
    }
}
