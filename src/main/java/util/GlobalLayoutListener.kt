/*
 * An OnGlobalLayoutListener that fires at most once: on the first global layout it removes itself
 * from the view's observer and passes the view's height, now measured, to onLaidOut.
 */
package util

import android.view.View
import android.view.ViewTreeObserver

/**
 * Waits for the view's first layout pass, then stops listening and hands the laid-out height to
 * onLaidOut.
 */
class GlobalLayoutListener(
    private val view: View,
    private val onLaidOut: (Int) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removing the listener before the callback means later layout passes do nothing, even if
        // onLaidOut throws or triggers another layout.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        onLaidOut(view.height)
    }
}
