/*
 * Shows the map hint as a full-screen popup centred over the fragment's root view.
 */
package com.solnonia.mytracker.view

import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import app.listener.DispatchClickListener
import com.solnonia.myangel.R

/**
 * Posted by MapFragment.onMapReady on the first run: shows the map hint popup over the map. A tap
 * on it (DispatchClickListener 5) closes it, records SHOWED_MAP_HINT and loads the device info.
 */
class MapHintRunnable(private val kind: Int, private val fragment: MapFragment) : Runnable {
    override fun run() {
        // The runnable may run after the fragment is detached. Returning then avoids inflating a
        // layout or showing a popup with no host.
        if (!fragment.isAdded) return
        val view = fragment.layoutInflater.inflate(R.layout.popup_map_hint, null)
        // Both sizes are MATCH_PARENT, so a tap anywhere lands on the hint view and reaches its
        // click listener.
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setOnClickListener(DispatchClickListener(popup, 5, fragment))
        popup.showAtLocation(fragment.root, Gravity.CENTER, 0, 0)
    }
}
