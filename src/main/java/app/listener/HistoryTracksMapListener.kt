/*
 * Links the history map with the trace list. A marker tap scrolls the list to that point and shows
 * or hides the bottom view. A value delivered to this Observer raises the matching marker, sets
 * the bottom view and centres the camera on the point. onMarkerClick takes the list index counting
 * from 0, while onChanged expects Pair.first to count from 1. Map calls that fail with
 * RemoteException are rethrown as RuntimeRemoteException.
 */
package app.listener

import android.os.RemoteException
import android.view.View
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import app.model.TraceData
import com.google.android.gms.maps.model.LatLng
import com.solnonia.mytracker.view.HistoryTracksMapActivity

class HistoryTracksMapListener(
    private val activity: HistoryTracksMapActivity
) : GoogleMap.OnMarkerClickListener, GoogleMap.OnMapLoadedCallback, Observer<Any?> {

    override fun onMapLoaded() {
        activity.map.cameraPosition.zoom
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // the marker tag holds the list position and a value, separated by ";"
        val tag = try {
            marker.tag
        } catch (e: RemoteException) {
            throw com.google.android.gms.maps.model.RuntimeRemoteException(e)
        }
        // The tag must be a String of the form "index;value". A non-String tag, or a missing or
        // non-integer index, throws here and is not caught.
        val array = (tag as String).split(";")
        // For example, tag "4;12.5" scrolls to row 4 and shows the bottom view, while "4;0"
        // scrolls to row 4 and hides it.
        val i = array[0]
        val markerIndex = i.toInt()
        try {
            val s = array[1].toDouble();
            // Only a positive value shows the bottom view; zero or a negative value hides it.
            if (s > 0) {
                activity.binding.bottomView.visibility = View.VISIBLE
            } else {
                activity.binding.bottomView.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            // a missing or non-numeric value leaves the view as it is
        }
        // The list is scrolled even when the value part failed to parse.
        activity.binding.secondItem.grayLine.scrollToPosition(markerIndex)
        // Returning false lets the map also run its default marker handling, which moves the
        // camera to the marker and opens its info window.
        return false
    }

    override fun onChanged(visit: Any?) {
        // visit must be a Pair whose second element is TraceData, or these casts throw.
        visit as Pair<*, *>
        val trackData = visit.second as TraceData

        // Accuracy 0.0 hides the bottom view and any other value shows it. This follows the same
        // 0.0 test that HistoryTracksAdapter uses to pick the ic_number_01 badge.
        if(trackData.accuracy == 0.0) {
            activity.binding.bottomView.visibility = View.INVISIBLE
        } else {
            activity.binding.bottomView.visibility = View.VISIBLE
        }

        val latLng = LatLng(trackData.latitude, trackData.longitude)
        val moveCameraUpdate = try {
            // Zoom is fixed at 18. The update is built before the markers are touched and applied
            // only at the end.
            val update = CameraUpdateFactory.newLatLngZoom(latLng, 18.0f)
            update
        } catch (e: RemoteException) {
            throw com.google.android.gms.maps.model.RuntimeRemoteException(e)
        }
        with(activity.markers) {
            for ((index, marker) in this.withIndex()) {
                // visit.first counts from 1. For example, first = 3 gives the marker at index 2
                // the value 5.0f and every other marker 0.0f.
                if (index + 1 == (visit.first as Number).toInt()) {
                    try {
                        marker.zIndex = 5.0f
                    } catch (e: RemoteException) {
                        throw com.google.android.gms.maps.model.RuntimeRemoteException(e)
                    }
                } else {
                    try {
                        marker.zIndex = 0.0f
                    } catch (e: RemoteException) {
                        throw com.google.android.gms.maps.model.RuntimeRemoteException(e)
                    }
                }
            }
        }
        // the camera is only moved once the map has been set up
        val map = try {
            // Marker z-order and the bottom view have already been updated by this point, so a
            // value that arrives before the map is set still changes them.
            activity.map
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        if (map != null) {
            try {
                map.moveCamera(moveCameraUpdate)
            } catch (e: RemoteException) {
                throw com.google.android.gms.maps.model.RuntimeRemoteException(e)
            }
        }
    }
}
