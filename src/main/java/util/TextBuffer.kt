/*
 * reset() rebuilds AppSetup.retryClassQueue from scratch with four activity classes. The order of
 * the add calls is the order in which the screens find their successors. It is a static helper on
 * a companion object, so it needs no instance and touches only that shared queue.
 */
package util

import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.view.AddNewDeviceSearchBleActivity
import com.solnonia.mytracker.view.BottomNavigationActivity
import com.solnonia.mytracker.view.CheckDeviceBLEActivity
import com.solnonia.mytracker.view.CheckPhoneBLEActivity

/**
 * Queues the add-device screens in AppSetup.retryClassQueue, which each of them polls for the
 * next: the watch check, the phone's Bluetooth check, the BLE search, and after the wearer is set
 * up, the main screen.
 */
class TextBuffer {
    companion object {
        fun reset() {
            // Cleared first so a second reset leaves exactly these four entries, with no
            // duplicates and nothing left from an earlier run.
            AppSetup.retryClassQueue.clear()
            AppSetup.retryClassQueue.add(CheckDeviceBLEActivity::class.java)
            AppSetup.retryClassQueue.add(CheckPhoneBLEActivity::class.java)
            AppSetup.retryClassQueue.add(AddNewDeviceSearchBleActivity::class.java)
            AppSetup.retryClassQueue.add(BottomNavigationActivity::class.java)
        }
    }
}
