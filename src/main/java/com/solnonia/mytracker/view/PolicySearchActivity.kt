/*
 * Shows the policy search page from ApiEndpoints.webUrl in a JavaScript-enabled WebView behind an
 * action bar with a back arrow. onCreate binds the views by hand, clears cookies, cache and form
 * data, then loads the page. onDestroy clears the same state, blanks the page and destroys the
 * WebView. No extras are read, so every launch shows the same page from a cleared session.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.api.ApiEndpoints
import app.binding.ActionBarBinding
import app.binding.WebViewBinding
import app.dialog.ProgressDialog
import app.factory.ClickDispatcher
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R

class PolicySearchActivity : BaseActivity() {

    // 宣告變數
    private lateinit var binding: WebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding
        val view = layoutInflater.inflate(R.layout.activity_policy_search, null, false)
        // A missing id throws with the resource name at startup.
        val actionBarView = ViewBindings.findChildViewById<View>(view, R.id.clActionBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clActionBar))
        val actionBar = ActionBarBinding.bind(actionBarView)
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
        val root = view as LinearLayout
        binding = WebViewBinding(root, actionBar, webView, 1)
        // contentView
        setContentView(root)
        // ProgressDialog
        val progressDialog: ProgressDialog = ProgressDialog(this)

        binding.actionBar.titleText.setText(R.string.title_assist_find_text)
        binding.actionBar.backIcon.visibility = View.VISIBLE
        // Back-arrow clicks go to ClickDispatcher with 14 and this activity.
        binding.actionBar.backIcon.setOnClickListener(ClickDispatcher(14, this))

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // Clearing before loadUrl keeps earlier web sessions from carrying into this page;
        // removeAllCookies drops persistent cookies as well as session ones.
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
        binding.webView.clearCache(true)
        binding.webView.clearFormData()

        val url = ApiEndpoints.webUrl + "searchPolicyContent"
        url.takeIf { !it.startsWith("file://") }?.let {
            binding.webView.loadUrl(it)
        }
    }

    override fun onDestroy() {

        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
        binding.webView.clearCache(true)
        binding.webView.clearFormData()

        // The blank page replaces the loaded one before destroy, and both run before
        // super.onDestroy.
        binding.webView.loadUrl("about:blank")
        binding.webView.destroy()
        super.onDestroy()
    }
}
