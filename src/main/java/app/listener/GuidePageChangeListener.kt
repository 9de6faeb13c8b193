/*
 * Page-change callback for the guide ViewPager that updates the selected state of the activity's
 * pageDots list.
 */
package app.listener

import androidx.viewpager.widget.ViewPager
import com.solnonia.mytracker.view.GuideActivity

/**
 * Marks the dot of the page shown as selected and every other dot as not selected.
 */
class GuidePageChangeListener(val activity: GuideActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // Dots are matched by list index, so pageDots must be in page order. For example, position
        // 2 selects only the third dot, and a position past the list selects none.
        activity.pageDots.forEachIndexed { index, dot ->
            dot.isSelected = index == position
        }
    }
}
