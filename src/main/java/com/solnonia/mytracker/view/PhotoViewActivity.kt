package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.ActionBarBinding
import app.binding.WebViewBinding
import app.factory.ClickDispatcher
import app.listener.PhotoViewWebClient
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R

class PhotoViewActivity : BaseActivity() {

    // 宣告變數
    private lateinit var binding: WebViewBinding
    /**
     * Holds the intent's url extra; it becomes null when the extra is absent.
     */
    private var url: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding
        val view = layoutInflater.inflate(R.layout.activity_photo_view, null, false)
        val actionBarView = ViewBindings.findChildViewById<View>(view, R.id.clActionBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clActionBar))
        val actionBar = ActionBarBinding.bind(actionBarView)
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
        val root = view as ConstraintLayout
        binding = WebViewBinding(root, actionBar, webView, 1)
        // contentView
        setContentView(root)

        url = intent.getStringExtra("url")

        binding.actionBar.titleText.setText(R.string.title_news)
        binding.actionBar.backIcon.visibility = View.VISIBLE
        binding.actionBar.backIcon.setOnClickListener(ClickDispatcher(13, this))

        // Pinch zoom stays on while the on-screen zoom buttons are hidden; the wide viewport with
        // overview mode starts the page zoomed out to fit the screen width. JavaScript is not
        // turned on here.
        binding.webView.settings.run {
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        binding.webView.webViewClient = PhotoViewWebClient(context = this)

        url?.takeIf { !it.startsWith("file://") }?.let {
            binding.webView.loadUrl(it)
        }
    }
}
