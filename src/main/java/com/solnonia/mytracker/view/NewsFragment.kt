/*
 * Shows news as tabs over a ViewPager2. onCreateView inflates the layout and, when a url argument
 * arrived, opens it in PhotoViewActivity. callNewsApi fetches the news, then builds the pager
 * adapter and tab mediator from DeviceDataStore. The load runs in callNewsJob, which onPause
 * cancels, and onResume reloads while the empty-state layout is showing. refreshLiveData is handed
 * to the adapter and observed for as long as the view lives.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.api.NewsApi
import app.binding.FragmentNewsBinding
import app.config.DeviceDataStore
import app.factory.ViewModelFactory
import app.listener.NewsPagerAdapter
import app.listener.ViewEventHandler
import app.viewmodel.NavigationViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import utils.openUrl

class NewsFragment : BaseFragment(){
	private lateinit var binding : FragmentNewsBinding
	private lateinit var newsViewModel: NavigationViewModel
	/**
	 * Handle to the running load, kept so onPause can cancel it; each callNewsApi call overwrites
	 * it.
	 */
	private var callNewsJob : Job? = null
	/**
	 * Kept across loads so the previous mediator can be detached before a new one is attached.
	 */
	private var tabMediator : TabLayoutMediator? = null
	val refreshLiveData = MutableLiveData<Boolean>()
	companion object {
		const val DEFAULT_INDEX = 0
	}
	  var url = ""

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {

		val fragmentNewsBinding = FragmentNewsBinding.inflate(layoutInflater)
		binding = fragmentNewsBinding
		binding.actionBar.titleText.setText(R.string.title_news)
		// Calling toString on a missing argument, or on missing arguments, gives the text "null",
		// which the checks below test for.
		url = arguments?.get("url").toString()
		    // Removed because the fragment keeps its arguments, so a later onCreateView would
		    // otherwise open the same url again.
		    arguments?.remove("url")

		newsViewModel = ViewModelProvider(
			this, ViewModelFactory()
		)[NavigationViewModel::class.java]
		if (url != "null" && "N" == "N"){
			// Without an attached context the view is returned and nothing is opened.
			val context = context ?: return  binding.root
			val intent = Intent()
			intent.setClass(context, PhotoViewActivity::class.java)
			intent.putExtra("url", url)
			context.startActivity(intent)
		}else if(url != "null" &&  "N" == "Y"){
				context?.let { openUrl(it, url) }
		}

		return binding.root
	}
	
	override fun onPause() {
		super.onPause()
		callNewsJob?.cancel()
	}


	override fun onResume() {
		super.onResume()
		// Reloads only while the empty-state layout is visible, so pages already shown are not
		// rebuilt on every resume.
		if (binding.noDataLayout.visibility == View.VISIBLE) {
			callNewsApi()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		refreshLiveData.observe(viewLifecycleOwner, ViewEventHandler(2, this))

	}

	/**
	 * news api
	 */
	fun callNewsApi() {
		callNewsJob = lifecycleScope.launch {
			// whenStarted runs the block only while the lifecycle is at least STARTED and suspends
			// it below that.
			whenStarted {
				binding.refreshLayout.isRefreshing = true
				val data = NewsApi().getDynamicLayoutInfo()
				if (checkStatus(data)) {
					// The pages come from DeviceDataStore, not from data, which here only feeds
					// checkStatus; an empty list shows the empty-state layout instead.
					if (!DeviceDataStore.allNewsShowUiDataList.dataList.isNullOrEmpty()){
						binding.noDataLayout.visibility = View.GONE
						binding.refreshLayout.visibility = View.GONE
					}else{
						binding.noDataLayout.visibility = View.VISIBLE
					}
				val allNewsData = DeviceDataStore.allNewsData
				 val allNews = DeviceDataStore.allNewsShowUiDataList.dataList
						// A new adapter is built on each successful load.
						val pagerAdapter =
							NewsPagerAdapter(
								childFragmentManager,
								this@NewsFragment.lifecycle,
								allNews,
								allNewsData,refreshLiveData
							)
						binding.viewPager.adapter = pagerAdapter
						binding.viewPager.setCurrentItem(DEFAULT_INDEX)
					// The mediator of an earlier load lets go of the views first.
					tabMediator?.detach()
					tabMediator = TabLayoutMediator(binding.tabs, binding.viewPager, ViewEventHandler(3, allNewsData)).apply { attach() }
					// Moves the tab indicator to the current page, which is DEFAULT_INDEX right
					// after setCurrentItem.
					binding.tabs.setScrollPosition(
						binding.viewPager.currentItem, 0f, true, true
					)
				}

				// Reached whether or not checkStatus passed, so the spinner stops in both cases.
				binding.refreshLayout.isRefreshing = false
			}
		}


	}

}
