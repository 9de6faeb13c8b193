/*
 * Shows the privacy content page in a WebView with an optional next-button footer. The
 * POLICY_SHOW_SLIT extra chooses between two modes: footer shown, or footer hidden with a back
 * arrow. Both buttons hand off to PolicyPrivacyClickListener with mode 0 or 1. That listener
 * receives this activity and so can reach binding, policyViewModel and progressBarDialog. Web
 * cookies, cache and form data are cleared before the page loads and again in onDestroy.
 */
package com.solnonia.mytracker.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.api.ApiEndpoints
import app.binding.ActionBarBinding
import app.binding.NextButtonBinding
import app.binding.WebBinding
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.PolicyPrivacyClickListener
import app.viewmodel.SyncViewModel
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R

class PolicyPrivacyActivity : BaseActivity() {

    // 宣告變數
    internal lateinit var binding: WebBinding
    lateinit var policyViewModel: SyncViewModel
    /**
     * Defaults to true, so a launch with no extras, or with extras lacking the key, keeps the
     * footer.
     */
    private var showSlit = true
    lateinit var progressBarDialog: ProgressDialog

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding
        val view = layoutInflater.inflate(R.layout.activity_policy_privacy, null, false)
        val actionBarView = ViewBindings.findChildViewById<View>(view, R.id.clActionBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clActionBar))
        val header = ActionBarBinding.bind(actionBarView)
        val policyView = ViewBindings.findChildViewById<View>(view, R.id.viewPolicy)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.viewPolicy))
        val footer = NextButtonBinding.bind(policyView)
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
        val root = view as LinearLayout
        binding = WebBinding(root, header, footer, webView, 0)
        // contentView
        setContentView(root)

        intent.extras?.let { bundle ->
            showSlit = bundle.getBoolean("POLICY_SHOW_SLIT", true)
        }

        // 產生 ViewModel
        policyViewModel = ViewModelProvider(this, ViewModelFactory()).get(SyncViewModel::class.java)
        // ProgressDialog
        progressBarDialog = ProgressDialog(this)

        // The title area shows the logo drawable as its background instead of text.
        binding.header.titleText.setBackgroundResource(R.drawable.ic_logo_white)

        // Example: POLICY_SHOW_SLIT=false hides the footer and enables the back arrow with mode 0;
        // true shows the footer and leaves the back arrow untouched.
        if (!showSlit) {
            binding.footer.root.visibility = View.GONE
            binding.header.backIcon.visibility = View.VISIBLE
            binding.header.backIcon.setOnClickListener(PolicyPrivacyClickListener(this, 0))
        } else {
            binding.footer.root.visibility = View.VISIBLE
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
        binding.webView.clearCache(true)
        binding.webView.clearFormData()


        val url = ApiEndpoints.webUrl + "privacyContent"
        url.takeIf { !it.startsWith("file://") }?.let {
            binding.webView.loadUrl(it)
        }

        // Set in both modes, though the button can only be tapped while the footer is visible.
        binding.footer.nextButton.setOnClickListener(PolicyPrivacyClickListener(this, 1))
    }

    override fun onDestroy() {

        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
        binding.webView.clearCache(true)
        binding.webView.clearFormData()

        // Same teardown order as onCreate's setup in reverse: state is cleared, the page is
        // blanked, the WebView is destroyed, and only then is super.onDestroy called.
        binding.webView.loadUrl("about:blank")
        binding.webView.destroy()
        super.onDestroy()
    }
}
