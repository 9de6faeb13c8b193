/*
 * When the animation ends, posts a MapAnimationRunnable for the fragment with code 22 and the
 * finished animation, 100 ms later, on a Handler; start and repeat events are ignored.
 */
package app.listener

import android.os.Handler
import android.view.animation.Animation
import com.solnonia.mytracker.view.MapFragment

class MapAnimationListener(private var fragment: MapFragment) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        Handler().postDelayed(MapAnimationRunnable(fragment, 22, animation), 100L)
    }
}
