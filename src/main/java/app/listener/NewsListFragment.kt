/*
 * Shows one page of news items in a RecyclerView wrapped in a pull-to-refresh layout. onCreateView
 * inflates and checks the layout, stores the binding and attaches a NewsAdapter. onViewCreated
 * attaches an adapter again and routes pull-to-refresh to ViewEventHandler with code 4. The item
 * list and liveData come from the secondary constructor, and onStop turns the refresh spinner off.
 */
package app.listener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.binding.WearerSectionBinding
import app.model.NewsShowUiData
import com.solnonia.mytracker.BaseFragment
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import com.solnonia.myangel.R

/**
 * The framework recreates fragments through the no-argument constructor; in that case newsItems
 * starts empty and liveData is a fresh instance.
 */
class NewsListFragment() : BaseFragment() {

    private lateinit var binding: WearerSectionBinding
    private var newsItems: ArrayList<NewsShowUiData> = ArrayList()
    var liveData: MutableLiveData<Boolean> = MutableLiveData()

    companion object {
        private const val REQUEST_CODE = 0
    }

    constructor(
        newsItems: ArrayList<NewsShowUiData>,
        liveData: MutableLiveData<Boolean>
    ) : this() {
        this.newsItems = newsItems
        this.liveData = liveData
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // 取得 Binding 實體
        val view = layoutInflater.inflate(R.layout.fragment_news_list, null, false)
        // missingId names the first required view found to be absent, and the exception below
        // reports it.
        var missingId = R.id.rv_news
        val rvNews = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_news)
        if (rvNews != null) {
            missingId = R.id.swipeRefreshLayoutNews
            val swipeRefreshLayoutNews =
                ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayoutNews)
            if (swipeRefreshLayoutNews != null) {
                this.binding = WearerSectionBinding(view as ConstraintLayout, rvNews, swipeRefreshLayoutNews, 6)

                setupRecyclerView()
                return getBinding().root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onStop() {
        // Clears the spinner so that a refresh still showing when the fragment stops does not stay
        // visible.
        super.onStop()
        (getBinding().swipeRefreshLayoutNews as SwipeRefreshLayout).isRefreshing = false
    }

    /**
     * 設定 View 相關
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs a second time after the call in onCreateView, replacing that adapter with a
        // new one over the same newsItems.
        setupRecyclerView()
        getBinding().run {
            // 下拉更新資料
            (swipeRefreshLayoutNews as SwipeRefreshLayout).setOnRefreshListener(
                ViewEventHandler(
                    4,
                    this@NewsListFragment
                )
            )
        }
    }

    /**
     * 初始化 RecyclerView
     */
    fun setupRecyclerView() {
        // 先清空資料
        (getBinding().rvNews as RecyclerView).adapter = null
        // 設定 NewsAdapter
        val adapter = NewsAdapter(requireContext(), newsItems)

        // 設定 recyclerView 相關內容
        val recyclerView = getBinding().rvNews as RecyclerView
        // 確認已附加到 Context
        requireContext()
        recyclerView.layoutManager = WrapContentLinearLayoutManager()
        (getBinding().rvNews as RecyclerView).adapter = adapter
    }

    /**
     * 取得 View Binding 實體
     */
    fun getBinding(): WearerSectionBinding {
        // binding is lateinit, so calling this before onCreateView has assigned it throws
        // UninitializedPropertyAccessException.
        return binding
    }
}
