/*
 * Builds the notifications list screen. onCreateView inflates the list layout, titles the bar,
 * shows a manage action and hooks pull-to-refresh. onViewCreated then starts
 * notificationsHistoryContinuation in the fragment's lifecycle scope.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.ListScreenBinding
import app.factory.ClickDispatcher
import app.factory.ViewModelFactory
import app.listener.notificationsHistoryContinuation
import app.listener.ViewEventHandler
import app.viewmodel.DownloadViewModel
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseFragment
import kotlinx.coroutines.launch

class NotificationsFragment : BaseFragment() {

	lateinit var notificationsViewModel: DownloadViewModel
	lateinit var binding: ListScreenBinding

	companion object {
		const val DEFAULT_INDEX = 0
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		// attachToParent is false because the fragment manager adds the returned view to container
		// itself.
		val notificationsBinding = ListScreenBinding.inflate(inflater, container, false)

		binding = notificationsBinding
		notificationsViewModel = ViewModelProvider(
			this, ViewModelFactory()
		)[DownloadViewModel::class.java]
		binding.actionBar.titleText.setText(R.string.title_notifications)
		binding.actionBar.doneText.setText(R.string.title_manage)
		binding.actionBar.doneText.visibility = View.VISIBLE
		binding.actionBar.doneText.setOnClickListener(ClickDispatcher(11, this))
		binding.refreshLayout.setOnRefreshListener(ViewEventHandler(6, this))
		return binding.rootLayout
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// This scope belongs to the fragment, not to its view, so the coroutine is cancelled when
		// the fragment is destroyed, not when only its view is destroyed.
		lifecycleScope.launch { notificationsHistoryContinuation(this@NotificationsFragment) }
	}

}
