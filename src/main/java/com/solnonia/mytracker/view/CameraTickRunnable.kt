/*
 * Animates the status marker by reposting itself on the fragment's handler every 15 ms. Each tick
 * raises cameraZoom by 15, hides the marker's info window and sets an icon rendered for that
 * value, so after three ticks a value of 0 becomes 45.
 */
package com.solnonia.mytracker.view

import android.os.RemoteException
import com.google.android.gms.maps.model.RuntimeRemoteException

class CameraTickRunnable(private val fragment: MapFragment) : Runnable {

    override fun run() {
        fragment.cameraZoom = fragment.cameraZoom+ 15f
        fragment.statusMarker?.let {
            try {
                it.hideInfoWindow()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        fragment.statusMarker?.let {
            // 依目前角度更新標記圖標
            val icon = fragment.updateMarkerIconWithRotation(fragment.cameraZoom)
            try {
                if (icon == null) {
                    it.setIcon(null)
                } else {
                    it.setIcon(icon)
                }
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        // Reposting keeps the loop running until this runnable is removed from mHandler.
        fragment.mHandler.postDelayed(this, 15)
    }
}
