/*
 * Opens the top-up page for one product, passing the stored login token and the product id from
 * the "device_product_id" extra as encoded query parameters. A WebViewClient watches the loads:
 * links with an openBrowser parameter go to an external browser. Once a page whose URL contains
 * "web/topUp/result" finishes, injected script hands the text of its first pre element to
 * HtmlResultBridge. The bridge turns that text into a status via SubscriptionApi, reports it, sets
 * result code 1 and closes the activity, while onDestroy clears cookies, cache and form data.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.graphics.Bitmap
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.api.ApiEndpoints
import app.api.SubscriptionApi
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import app.config.DeviceDataStore
import app.config.StatusData
import app.binding.WebViewBinding
import app.factory.ClickDispatcher
import utils.openUrl
import java.net.URLEncoder

/**
 * Shows the top-up page for a device product in a web view.
 */
class SerialNumberActivity : BaseActivity() {

    companion object {
        private const val DEFAULT = 0
    }
    private lateinit var binding: WebViewBinding
    /**
     * Stays empty when the extra is missing, so the URL then ends with "productId=".
     */
    private var deviceProductId = ""
    private val sentinel = "@@!!!!!!!!"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        intent.extras?.let {
            it.getString("device_product_id")?.let { productId -> deviceProductId = productId }
        }
        // URLEncoder uses form encoding, so a token "a b&c" becomes "a+b%26c" and spaces or
        // ampersands cannot break the query string.
        val url =
            "${ApiEndpoints.webUrl}topUp/?loginToken=${
                URLEncoder.encode(
                    DeviceDataStore.loginByPhoneNumberData.loginToken,
                    "utf-8"
                )
            }&productId=${URLEncoder.encode(deviceProductId, "utf-8")}"

        // Local file URLs are never loaded into the web view
        if (!url.startsWith("file://")) {
            binding.webView.loadUrl(url)
        }


        binding.actionBar.titleText.text = getString(R.string.title_device_pay_serial_number)
        binding.actionBar.backIcon.visibility = View.VISIBLE
        binding.actionBar.backIcon.setOnClickListener(ClickDispatcher(15, this))

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Registers the bridge under the name the injected script calls, window.STRING_HTML, so
        // the two strings must match.
        binding.webView.addJavascriptInterface(HtmlResultBridge(this), "STRING_HTML")
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
        binding.webView.clearCache(true)
        binding.webView.clearFormData()
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.setWebViewClient(
            object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (url != null) {
                        view ?: return
                        // Hands the result page's content to the JavaScript bridge
                        if (url.contains("web/topUp/result", true)) {
                            view.loadUrl("javascript:window.STRING_HTML.getHtml(document.getElementsByTagName('pre')[0].innerHTML);")
                        }
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val sanitizer = UrlQuerySanitizer(request?.url.toString())
                    // A link carrying an openBrowser query parameter opens that parameter's value
                    // in an external browser and stops the current load, which the web view then
                    // leaves alone.
                    if (sanitizer.getValue("openBrowser") != null) {
                        val url = sanitizer.getValue("openBrowser")
                        openUrl(this@SerialNumberActivity, url)
                        view?.stopLoading()
                        return true
                    }
                    // Any other link falls through to the default, which lets the web view load it
                    // itself.
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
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

    /**
     * Finishes without setting a result, so, unlike the bridge path, the caller receives
     * RESULT_CANCELED rather than result code 1.
     */
    override fun onBackPressed() {
        finish()
    }

    class HtmlResultBridge(private val activity: SerialNumberActivity) {
        /** Page script calls this on the WebView's JavaBridge thread; the answer is handled on the main thread. */
        @JavascriptInterface
        fun getHtml(strHtml: String) = activity.runOnUiThread {
            // A fresh SubscriptionApi parses the page text on each call. Its code and message
            // become the StatusData passed to handleStatus before result code 1 is set and the
            // activity finishes.
            val subscriptionApi = SubscriptionApi()
            subscriptionApi.handleResponse(null, strHtml)
            val statusData = StatusData(subscriptionApi.code, subscriptionApi.message)
            activity.handleStatus(statusData)
            activity.setResult(1, Intent())
            activity.finish()
        }
    }
}
