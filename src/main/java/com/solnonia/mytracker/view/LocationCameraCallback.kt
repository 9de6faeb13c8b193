/*
 * Handles a location result by recording it in the shared holder, replacing the fragment's spare
 * marker with a default pin at that spot, turning off the map's own location layer and snapping
 * the camera there.
 */
package com.solnonia.mytracker.view

import android.location.Location
import android.os.RemoteException
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.jvm.internal.Ref
import com.google.android.gms.maps.model.RuntimeRemoteException

class LocationCameraCallback(private val holder: Ref.ObjectRef<Location>, private val fragment: MapFragment) : (Location?) -> Unit {

    override fun invoke(result: Location?) {
        // Stored before the null check, so a null result also clears the holder's previous
        // location.
        holder.element = result
        result?.let {
            val currentLatLng = LatLng(it.latitude, it.longitude)
            // Removing the previous marker first keeps each call from leaving an older spare
            // marker behind.
            fragment.spareMarker?.remove()
            fragment.spareMarker = fragment.map.addMarker(MarkerOptions().apply {
                position(currentLatLng) // 設定標記位置
                anchor(0.5f, 0.5f)
                // 預設圖標
                icon(try {
                    BitmapDescriptorFactory.defaultMarker()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                })
                zIndex(4F) // 設定 Z 索引，確保標記顯示在前景
            })

            try {
                fragment.map.isMyLocationEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            // Zoom is 14 for a large radius and 16 otherwise, with tilt and bearing 0; moveCamera
            // jumps there without animation.
            val zoomLevel = if (fragment.isLargeRadius()) 14f else 16f
            fragment.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(currentLatLng, zoomLevel, 0f, 0f)))
            fragment.mapReady = false
        }
    }

}
