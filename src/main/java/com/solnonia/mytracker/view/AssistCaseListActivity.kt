/*
 * Shows a list screen of assist cases that reloads whenever the screen is shown or the user pulls
 * to refresh. onCreate inflates the layout and checks each required child view in turn. If all are
 * found, it builds the binding by hand and sets the content view. If any is missing, it throws,
 * naming the first missing view. Loading is done by searchCaseInfo, launched as a coroutine in the
 * ShellViewModel's scope. Back and tip clicks are handled by AssistCaseClickListener with codes 0
 * and 1.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.binding.ActionBarBinding
import app.binding.ListScreenBinding
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import kotlinx.coroutines.launch
import app.listener.AssistCaseClickListener
import app.listener.searchCaseInfo
import app.viewmodel.ShellViewModel

class AssistCaseListActivity: BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: ListScreenBinding
    lateinit var assistFindViewModel : ShellViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent and is not attached, because setContentView
        // attaches its root later.
        val view = layoutInflater.inflate(R.layout.activity_assist_case_list, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.clActionBar
        // Each nested step sets id before its own lookup, so on failure id names the view that was
        // missing. For example, if clActionBar is found but clNoData is not, id is R.id.clNoData
        // and the exception reports its resource name.
        val actionBarView: View? = ViewBindings.findChildViewById(view, R.id.clActionBar)
        if (actionBarView != null) {
            val actionBar = ActionBarBinding.bind(actionBarView)
            id = R.id.clNoData
            val noDataLayout: ConstraintLayout? = ViewBindings.findChildViewById(view, R.id.clNoData)
            if (noDataLayout != null) {
                id = R.id.rvAssistList
                val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, R.id.rvAssistList)
                if (recyclerView != null) {
                    id = R.id.swipeRefreshLayoutSearchCaseInfo
                    val refreshLayout: SwipeRefreshLayout? = ViewBindings.findChildViewById(view, R.id.swipeRefreshLayoutSearchCaseInfo)
                    if (refreshLayout != null) {
                        id = R.id.tv_1
                        val textView: TextView? = ViewBindings.findChildViewById(view, R.id.tv_1)
                        if (textView != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val root = view as ConstraintLayout
                            binding = ListScreenBinding(root, actionBar, noDataLayout, recyclerView, refreshLayout, 0)
                            setContentView(root)

                            val viewModelFactory = ViewModelFactory()
                            // ViewModelProvider returns the same ShellViewModel for this activity
                            // across configuration changes.
                            assistFindViewModel = ViewModelProvider(this, viewModelFactory).get(ShellViewModel::class.java)
                            val progressDialog = ProgressDialog(this)

                            binding.actionBar.titleText.setText(R.string.title_set_assist)
                            binding.actionBar.backIcon.visibility = View.VISIBLE
                            binding.actionBar.backIcon.setOnClickListener(
                                AssistCaseClickListener(
                                    this,
                                    0
                                )
                            )
                            binding.actionBar.tipIcon.visibility = View.VISIBLE
                            binding.actionBar.tipIcon.setOnClickListener(
                                AssistCaseClickListener(
                                    this,
                                    1
                                )
                            )
                            // Each swipe launches a new coroutine in viewModelScope. That scope is
                            // cancelled only when the view model is cleared, not when the activity
                            // is recreated.
                            binding.refreshLayout.setOnRefreshListener { assistFindViewModel.viewModelScope.launch { searchCaseInfo() } }
                            // Returning here skips the throw below, which is reached only if some
                            // lookup returned null.
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onCreate, so the first load happens here, and it happens again each
        // time the user comes back to this screen.
        assistFindViewModel.viewModelScope.launch { searchCaseInfo() }
    }
}
