/*
 * Shows a loading dialog while the web view navigates to the case search submission address under
 * ApiEndpoints.webUrl. When that page finishes, it passes the first pre element's inner HTML to
 * the page's STRING_HTML JavaScript bridge, closes the dialog and steps back in history.
 */
package app.factory

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.api.ApiEndpoints
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseWebActivity

class BaseWebViewClient constructor(val activity: BaseWebActivity) : WebViewClient() {
    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(webView, url, favicon)
        if(url != null) {
            webView ?: return
            // The prefix match ignores case (third argument true), so any query string after
            // submitSearch still matches.
            if (url.startsWith(ApiEndpoints.webUrl + "search/case/submitSearch", true)) {
                activity.run {
                    progressBarDialog.showProgress(getString(R.string.loading))
                }
            }
        }
    }
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        request?.url.toString()
        if(request != null) {
        webView ?: return super.shouldOverrideUrlLoading(webView, request)
            val url = request.url.toString()
            if (url.startsWith(ApiEndpoints.webUrl + "search/case/submitSearch", true)) {
                activity.run {
                    progressBarDialog.showProgress(getString(R.string.loading))
                }
            }
        }
        // Returns the default result, so the web view still loads every URL itself; this override
        // only adds the dialog.
        return super.shouldOverrideUrlLoading(webView, request)
    }
    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        if(url != null) {
            webView ?: return
            if (url.startsWith(ApiEndpoints.webUrl + "search/case/submitSearch", true)) {
                // Hands the result shown in the page's <pre> element to the JavaScript interface.
                webView.loadUrl("javascript:window.STRING_HTML.getHtml(document.getElementsByTagName('pre')[0].innerHTML);")
                activity.run {
                    progressBarDialog.dismissDialog()
                    // Uses the activity's own web view rather than the callback's, and goes back
                    // only when history allows, leaving the result page once its HTML has been
                    // requested.
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    }
                }
            }
        }
    }
}
