/*
 * Runnable for the map fragment's locked-text animation that starts the same Animation again while
 * it is still attached to the text.
 */
package app.listener

import android.view.View
import android.view.animation.Animation
import com.solnonia.mytracker.view.MapFragment

/**
 * Restarts the blinking of the map's "locked" text after each run of the animation, unless
 * MapFragment.stopTextAnimation has cleared it from the view in the meantime.
 */
class MapAnimationRunnable(
    private val fragment: MapFragment,
    private val kind: Int,
    private val animation: Animation?
) : Runnable {
    override fun run() {
        val text = fragment.binding.tvLocked
        // All three checks must hold. A null animation, hidden text, or text now carrying another
        // animation ends the loop.
        if (animation != null && text.visibility == View.VISIBLE && text.animation === animation) {
            text.startAnimation(animation)
        }
    }
}
