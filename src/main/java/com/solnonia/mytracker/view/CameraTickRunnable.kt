package com.solnonia.mytracker.view

import android.os.RemoteException
import o1.d_2

/**
 * Reposts itself every 15 ms until its callbacks are removed from mHandler. Each tick adds 15 to
 * cameraZoom and redraws the status arrow with that value as its angle.
 */
class CameraTickRunnable(private val fragment: MapFragment) : Runnable {

    override fun run() {
        fragment.cameraZoom = fragment.cameraZoom+ 15f
        fragment.statusMarker?.let {
            try {
                it.a.k()
            } catch (e: RemoteException) {
                throw d_2(e)
            }
        }
        fragment.statusMarker?.let {
            // 依目前角度更新標記圖標
            val icon = fragment.createRotatedArrowIcon(fragment.cameraZoom)
            val delegate = it.a
            try {
                // A null icon is passed on as null rather than skipped.
                if (icon == null) {
                    delegate.M(null)
                } else {
                    delegate.M(icon.a)
                }
            } catch (e: RemoteException) {
                throw d_2(e)
            }
        }
        fragment.mHandler.postDelayed(this, 15)
    }
}
