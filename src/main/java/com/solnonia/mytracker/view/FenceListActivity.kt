/*
 * Shows the fence list held in DeviceDataStore.fencingInfoListData in a RecyclerView, with an
 * action bar and a pull-to-refresh layout around it. onCreate binds the views, attaches click
 * listeners, starts callFindAllDeviceFencingApi and draws any list already stored. The API call
 * runs in a coroutine and, when handleStatusWithListener accepts the result, redraws the list
 * through refreshFenceList. refreshFenceList switches between idle mode and EDIT_DROP mode,
 * storing the mode in the mode field that onBackPressed reads. A RESULT_OK return for
 * REQUEST_CODE_FENCE_LIST triggers the same reload.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.FenceApi
import app.binding.ActionBarBinding
import app.binding.PairedViewBinding
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import app.config.DeviceDataStore
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import kotlinx.coroutines.launch
import app.listener.FenceListAdapter
import app.listener.FenceListClickListener
import app.listener.ViewEventHandler
import app.viewmodel.ExplorerViewModel
import androidx.viewbinding.ViewBindings

/**
 * 電子圍籬列表
 *
 * @property progressBarDialog 讀取動畫
 * @property binding 畫面 View 資料綁定
 * @property fenceViewModel 資料
 * @property mode 空字串: 閒置可點擊。EDIT_DROP: 編輯模式，可刪除
 */
class FenceListActivity : BaseActivity() {
    companion object {
        const val REQUEST_CODE_FENCE_LIST = 0
        /**
         * refreshFenceList and onBackPressed compare mode with the literal "EDIT_DROP" rather than
         * this constant, so the two must stay equal for edit mode to be detected.
         */
        const val EDIT_DROP = "EDIT_DROP"
    }

    lateinit var progressBarDialog: ProgressDialog
    lateinit var binding: PairedViewBinding
    lateinit var fenceViewModel: ExplorerViewModel
    /**
     * An empty string means idle. Only refreshFenceList writes it, and onBackPressed reads it.
     */
    var mode: String = ""

    /**
     * 建立畫面
     *
     * @param savedInstanceState 上一次儲存的資料
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root is later cast to ConstraintLayout, so the layout's root element must be one or
        // onCreate throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_list_fence, null, false)
        // 綁定畫面元件，缺少時拋出例外
        val actionBarView = ViewBindings.findChildViewById<View>(view, R.id.clActionBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clActionBar))
        val actionBar = ActionBarBinding.bind(actionBarView)
        val recyclerView = ViewBindings.findChildViewById(view, R.id.rvMap) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rvMap))
        val refreshLayout = ViewBindings.findChildViewById(view, R.id.swipeRefreshLayoutFence) as SwipeRefreshLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.swipeRefreshLayoutFence))
        // The later casts rely on this order: contentSlot is the action bar, firstView is the
        // RecyclerView and secondView is the SwipeRefreshLayout.
        binding = PairedViewBinding(view as ConstraintLayout, actionBar, recyclerView, refreshLayout, 1)
        setContentView(binding.root)
        // The factory-built ExplorerViewModel supplies viewModelScope, which runs the API
        // coroutine.
        fenceViewModel =
            ViewModelProvider(
                this, ViewModelFactory()
            ).get(ExplorerViewModel::class.java)
        progressBarDialog = ProgressDialog(this)

        // xml 設置
        ((binding.contentSlot as ActionBarBinding).titleText as TextView).setText(R.string.title_fence_list)

        (binding.contentSlot as ActionBarBinding).backIcon.visibility = View.VISIBLE
        (binding.contentSlot as ActionBarBinding).backIcon.setOnClickListener(FenceListClickListener(this, 0))
        ((binding.contentSlot as ActionBarBinding).tipIcon as ImageView).visibility = View.VISIBLE
        ((binding.contentSlot as ActionBarBinding).tipIcon as ImageView).setOnClickListener(FenceListClickListener(this, 1))

        (binding.contentSlot as ActionBarBinding).boardText.setOnClickListener(FenceListClickListener(this, 2))
        ((binding.contentSlot as ActionBarBinding).trashIcon as ImageView).setOnClickListener(FenceListClickListener(this, 3))

        (binding.contentSlot as ActionBarBinding).parentLayout.setBackgroundResource(R.drawable.gradient_bg_top)
        (binding.secondView as SwipeRefreshLayout).setOnRefreshListener(ViewEventHandler(1, this))


        // 刺 api 所有圍籬
        callFindAllDeviceFencingApi()

        // 有圍籬就顯示列表
        if (!DeviceDataStore.fencingInfoListData.getData().isNullOrEmpty()) {
            // The launched API coroutine finishes later, so this draws the stored list at once. A
            // successful reload then calls refreshFenceList a second time.
            refreshFenceList()
        }
    }

    /**
     * Execute findAllDeviceFencing API
     */
    fun callFindAllDeviceFencingApi() {
        // 啟動協程執行同步操作
        fenceViewModel.viewModelScope.launch {
            // The dialog is shown before the request and dismissed after it, whether or not the
            // status check passes.
            progressBarDialog.showProgress(getString(R.string.dialog_loading))
            var result = FenceApi().findAllDeviceFencingApi()
            // Only a result accepted by handleStatusWithListener rebuilds the list. Otherwise the
            // list already on screen stays unchanged.
            if (handleStatusWithListener(result, null)) {
                refreshFenceList()
            }
            progressBarDialog.dismissDialog()
        }
    }

    /** 設置列表 */
    fun refreshFenceList(mode: String = "") {
        // Storing the mode lets onBackPressed leave edit mode instead of closing the screen.
        this.mode = mode
        // 點擊顯示刪除按鈕
        if (mode == "EDIT_DROP") {
            (binding.contentSlot as ActionBarBinding).boardText.visibility = View.GONE
            ((binding.contentSlot as ActionBarBinding).trashIcon as ImageView).visibility = View.VISIBLE
            (binding.secondView as SwipeRefreshLayout).isEnabled = false
        } else {
            (binding.contentSlot as ActionBarBinding).boardText.visibility = View.VISIBLE
            ((binding.contentSlot as ActionBarBinding).trashIcon as ImageView).visibility = View.GONE
            (binding.secondView as SwipeRefreshLayout).isEnabled = true
        }

        (binding.firstView as RecyclerView).adapter = null
        // Each call builds a new adapter, so the adapter's mode, fences and selections are always
        // set fresh from this call.
        val adapter = FenceListAdapter(this)
        (binding.firstView as RecyclerView).layoutManager = WrapContentLinearLayoutManager()
        (binding.firstView as RecyclerView).adapter = adapter
        ((binding.firstView as RecyclerView).adapter as FenceListAdapter).apply {
            // Switching modes discards any positions selected before.
            selectedPositions = arrayListOf()
            this.mode = mode
            // The adapter reads the store at this moment. Any later change needs another
            // refreshFenceList call.
            fences = DeviceDataStore.fencingInfoListData.getData() // 最新的圍籬清單
            notifyDataSetChanged()
        }

        // 只有一個的時候是顯示本體
        ((binding.firstView as RecyclerView).adapter as FenceListAdapter).apply {
            // With zero or one item, boardText is hidden even in idle mode, which overrides the
            // VISIBLE set above. For example, one fence gives itemCount 1 and boardText GONE.
            if (itemCount <= 1) {
                (binding.contentSlot as ActionBarBinding).boardText.visibility = View.GONE
            }
        }
    }

    /**
     * 呼叫剛新的圍籬列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK combined with REQUEST_CODE_FENCE_LIST (0) triggers a reload. Other codes
        // or results do nothing here beyond the superclass call.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_FENCE_LIST -> {
                    callFindAllDeviceFencingApi()
                }
            }
        }
    }

    /** 返回鍵點擊事件 */
    override fun onBackPressed() {
        // In edit mode, back calls refreshFenceList() with the default empty mode, which restores
        // idle mode. A second back press then closes the screen.
        if (mode == "EDIT_DROP") {
            refreshFenceList()
        } else {
            super.onBackPressed()
        }
    }
}
