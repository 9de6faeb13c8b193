/*
 * Supplies ViewPager2 with news list pages. Page 0 holds every item, and each further page holds
 * only the items whose showCategory equals one category.
 */
package app.listener

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.model.NewsData
import app.model.NewsShowUiData

class NewsPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val newsList: ArrayList<NewsShowUiData>,
    private val newsData: NewsData,
    private var liveData: MutableLiveData<Boolean>,
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    // Get the number of pages
    private val pageCount = if (newsData.categoryList.size > 1) {
        // With three categories there are four pages, and position 2 filters on categoryList[1]. A
        // single category, or none, gives only the all-items page.
        newsData.categoryList.size + 1
    } else {
        1
    }

    override fun getItemCount(): Int {
        return pageCount
    }

    // Create the fragment for each page
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            NewsListFragment(newsList, liveData)
        } else if (position > 0) {
            NewsListFragment(ArrayList(newsList.filter { it.showCategory == newsData.categoryList[position - 1] }), liveData)
        } else {
            null
        } as Fragment
    }
}
