/*
 * Displays the terms page from the web endpoint in a web view. The caller's "POLICY_SHOW_SLIT"
 * extra chooses between a footer with a next button and a header back icon. onCreate wipes
 * cookies, cache and form data before loading, and onDestroy wipes them again before destroying
 * the view, so each visit starts and ends without stored web state.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.lifecycle.ViewModelProvider
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import app.api.ApiEndpoints
import app.binding.WebBinding
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.PolicyUserClickListener
import app.viewmodel.SyncViewModel

class PolicyUserActivity : BaseActivity() {

    companion object {
        private const val DEFAULT = 0
    }

    /**
     * True unless the starting intent carries "POLICY_SHOW_SLIT" as false, so a missing extra or
     * missing key keeps the footer layout.
     */
    private var showSlit = true
    lateinit var progressBarDialog: ProgressDialog
    lateinit var policyViewModel: SyncViewModel
    private lateinit var binding: WebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        intent.extras?.let {
            showSlit = it.getBoolean("POLICY_SHOW_SLIT", true)
        }

        val factory = ViewModelFactory()
        policyViewModel = ViewModelProvider(this, factory)[SyncViewModel::class.java]
        progressBarDialog = ProgressDialog(this)
        binding.header.titleText.setBackgroundResource(R.drawable.ic_logo_white)
        // When false, the footer and its next button are hidden and the back icon replaces them;
        // when true, the back icon keeps whatever visibility the layout gives it.
        if (showSlit.not()) {
            binding.footer.root.visibility = View.GONE
            binding.header.backIcon.visibility = View.VISIBLE
            binding.header.backIcon.setOnClickListener(PolicyUserClickListener(this, DEFAULT))
        } else {
            binding.footer.root.visibility = View.VISIBLE
        }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        val cookieManager = CookieManager.getInstance()
        // Session and persistent cookies are both removed, and the null callbacks mean no
        // completion result is awaited.
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
        binding.webView.clearCache(true)
        binding.webView.clearFormData()
        // The path is appended directly to the base web URL, with no separator added here.
        val termsUrl = ApiEndpoints.webUrl + "termsContent"
        // Local file URLs are never loaded into the web view
        if (!termsUrl.startsWith("file://")) {
            binding.webView.loadUrl(termsUrl)
        }
        binding.footer.nextButton.setOnClickListener(
            PolicyUserClickListener(
                this,
                1
            )
        )
    }

    override fun onDestroy() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
        binding.webView.clearCache(true)
        binding.webView.clearFormData()
        binding.webView.loadUrl("about:blank")
        binding.webView.destroy()

        super.onDestroy()
    }
}
