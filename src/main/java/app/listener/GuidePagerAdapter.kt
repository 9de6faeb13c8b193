/*
 * Supplies the guide ViewPager with one ImageView per drawable id. The view is created when the
 * pager asks for a page and removed when the pager drops it.
 */
package app.listener

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.solnonia.mytracker.view.GuideActivity

/**
 * One page per drawable id in [pageImageIds], each shown in an ImageView that fills the page.
 */
class GuidePagerAdapter(
    val activity: GuideActivity,
    val pageImageIds: ArrayList<Int>
) : PagerAdapter() {

    override fun getCount(): Int = pageImageIds.size

    /**
     * The key that instantiateItem returns is the ImageView itself, so an identity check is enough
     * to match a page to its view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(activity)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageResource(pageImageIds[position])
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is always the ImageView returned by instantiateItem, so the cast to View
        // holds.
        container.removeView(`object` as View)
    }
}
