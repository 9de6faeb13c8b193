package com.solnonia.mytracker.view

import android.location.Location
import android.os.RemoteException
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import app.kotlin.t_2
import o1.d_2
import q4.a_2
import q4.h_2
import v3.m_2

class LocationCameraCallback(private val holder: t_2<Location>, private val fragment: MapFragment) : (Location?) -> Unit {

    override fun invoke(result: Location?) {
        // Stores the result before the null check, so a null location also overwrites the holder.
        holder.p=result
        result?.let {
            val currentLatLng = LatLng(it.latitude, it.longitude)
            // Removes the previous spare marker so only one is on the map.
            fragment.spareMarker?.a()
            fragment.spareMarker = fragment.map.a(h_2().apply {
                g(currentLatLng) // 設定標記位置
                t = 0.5f
                u = 0.5f
                // 預設圖標
                s = try {
                    val factory = b4.a_2.t
                    m_2.i(factory, "IBitmapDescriptorFactory is not initialized")
                    a_2(factory.i())
                } catch (e: RemoteException) {
                    throw d_2(e)
                }
                C = 4F // 設定 Z 索引，確保標記顯示在前景
            })

            try {
                fragment.map.a.k0(false)
            } catch (e: RemoteException) {
                throw d_2(e)
            }
            // Zooms out to 14 for a large radius so more of the area fits, otherwise 16.
            val zoomLevel = if (fragment.isLargeRadius()) 14f else 16f
            val cameraUpdate = b4.a_2.I(CameraPosition(currentLatLng, zoomLevel, 0f, 0f))
            fragment.map.d(cameraUpdate)
            // Cleared after each camera move to a new location.
            fragment.mapReady = false
        }
    }

}
