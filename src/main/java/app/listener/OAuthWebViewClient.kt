/*
 * Drives the OAuth login WebView. When navigation heads to a URL that contains the loginByOAuth
 * endpoint but is not exactly it, it hides the WebView and the action bar and shows a logging-in
 * dialog. When a loginByOAuth page finishes, it runs JavaScript that passes the inner HTML of the
 * first pre element to the STRING_HTML interface, then dismisses the dialog. A URL containing
 * abort_login at page start sets result 1 and finishes the activity.
 */
package app.listener

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solnonia.mytracker.view.OAuthLoginActivity
import com.solnonia.myangel.R
import app.api.ApiEndpoints

/**
 * 若回傳URL是 loginByOAuth 網址，進行模擬 javascript執行登入。
 * 其餘狀況均允許進入並 loading
 */
class OAuthWebViewClient(private val activity: OAuthLoginActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (url.isNullOrEmpty() || view == null) return
        /* 取消登入訊息 */
        if (url!!.contains(ApiEndpoints.loginByOAuthUrl) && (url != ApiEndpoints.loginByOAuthUrl)) return
        if (url.contains("abort_login")) {
            val intent = Intent()
            // Result code 1 with an empty Intent is what the caller receives on an abort.
            activity.setResult(1, intent)
            activity.finish()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // hand the content of the page's first <pre> element to the STRING_HTML interface
        if (url.isNullOrEmpty() || view == null) return
        // Matching ignores case, so a host or path in different letter case still triggers the
        // script.
        if (url.contains(ApiEndpoints.loginByOAuthUrl, true)) {
            val webView = view
            webView.loadUrl("javascript:window.STRING_HTML.getHtml(document.getElementsByTagName('pre')[0].innerHTML);")
            activity.progressBarDialog.dismissDialog()
        }
    }

    /**
     * 擷取 loginByOAuth 網址時隱藏畫面並顯示登入中
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (view == null || request == null) return super.shouldOverrideUrlLoading(view, request)
        if (request.url.toString().contains(ApiEndpoints.loginByOAuthUrl, true)) {
            // For example, the endpoint followed by a query string hides the page, while the bare
            // endpoint leaves it visible.
            if (request.url.toString() != ApiEndpoints.loginByOAuthUrl) {
                activity.binding.webView.visibility = View.GONE
                activity.binding.actionBar.appBarLayout.visibility = View.GONE
                activity.progressBarDialog.showProgress(activity.getString(R.string.login_now))
            }
        }
        // Always defers to the default, so this method only changes visibility and never blocks
        // loading itself.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
