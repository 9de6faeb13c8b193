/*
 * On each Timer run, asks MapFragment to call the target device info API.
 */
package app.listener

import com.solnonia.mytracker.view.MapFragment
import java.util.TimerTask

class MapRefreshTask(private val mapFragment: MapFragment) : TimerTask() {
    override fun run() {
        mapFragment.callTargetDeviceInfoApi()
    }
}
