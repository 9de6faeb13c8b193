/*
 * Scroll listener on the history trace list that makes the activity's behavior draggable once the
 * list can no longer scroll down.
 */
package app.listener

import androidx.recyclerview.widget.RecyclerView
import com.solnonia.mytracker.view.HistoryTracksMapActivity

class HistoryTracksScrollListener(private val activity: HistoryTracksMapActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // False at the bottom, and also when the content does not fill the list.
        if (!recyclerView.canScrollVertically(1)) {
            // This listener only turns dragging on and never turns it off.
            activity.behavior.isDraggable = true
        }
    }
}
