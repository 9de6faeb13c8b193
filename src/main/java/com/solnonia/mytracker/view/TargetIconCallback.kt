package com.solnonia.mytracker.view

import android.graphics.drawable.Drawable
import app.config.DeviceDataStore
import d2.r_2
import md.h_2
import t2.g_2

class TargetIconCallback(
    private val expectedKey: String,
    private val fragment: MapFragment
) : g_2<Drawable> {
    override fun b(resource: Drawable) {
        // Drops the drawable unless the current target imageUrl still matches the key captured at
        // request time, so a late load cannot replace the current marker.
        val match = h_2.n0(DeviceDataStore.targetDeviceInfoData.info.imageUrl, expectedKey, false)
        if (!match) return

        fragment.markerDrawable = resource
        fragment.updateMapState()
    }

    /**
     * Load failures leave the current markerDrawable in place.
     */
    override fun e(errorDrawable: r_2?) {
    }
}
