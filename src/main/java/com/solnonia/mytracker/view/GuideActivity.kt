/*
 * Shows a five-page image guide in a ViewPager, with one dot indicator per page in a row above it.
 * onCreate fills the list of image ids, then builds one dot per id with only the first selected.
 * The id list goes to the pager adapter, and the activity is handed to the page-change listener
 * and to the click dispatcher on the first item.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.factory.ClickDispatcher
import app.listener.GuidePageChangeListener
import app.listener.GuidePagerAdapter
import app.binding.ContentBinding

class GuideActivity : BaseActivity()
{
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val pageImageIds = arrayListOf<Int>()
    val pageDots = arrayListOf<ImageView>()

    lateinit var binding: ContentBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_guide, null, false)
        binding = ContentBinding.bind(view)
        setContentView(view)

        // resource ids of the guide pages handed to the pager adapter
        pageImageIds.add(R.drawable.guide_page_1)
        pageImageIds.add(R.drawable.guide_page_2)
        pageImageIds.add(R.drawable.guide_page_3)
        pageImageIds.add(R.drawable.guide_page_4)
        pageImageIds.add(R.drawable.guide_page_5)

        // Dots match pages one to one. Only index 0 starts selected with no leading margin; every
        // later dot gets a dp_10 start margin, so spacing sits only between dots.
        for (index in pageImageIds.indices) {
            val dot = ImageView(this)

            val layoutParams =
                LinearLayout.LayoutParams(
                    resources.getDimension(R.dimen.dp_10).toInt(),
                    resources.getDimension(R.dimen.dp_10).toInt()
                )
            dot.background =
                resources.getDrawable(R.drawable.ic_page_dot, theme)
            dot.isSelected = true
            if (index != 0) {
                layoutParams.marginStart = resources.getDimension(R.dimen.dp_10).toInt()
                dot.isSelected = false
            }
            dot.layoutParams = layoutParams

            pageDots.add(dot)
            (binding.middleView as LinearLayout).addView(dot)
        }

        (binding.bottomView as ViewPager).adapter =
            GuidePagerAdapter(this, pageImageIds)
        (binding.bottomView as ViewPager).addOnPageChangeListener(GuidePageChangeListener(this))
        (binding.firstItem as ImageView).setOnClickListener(ClickDispatcher(8, this))
    }
}
