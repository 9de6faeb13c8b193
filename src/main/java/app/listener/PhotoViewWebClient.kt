/*
 * WebViewClient that decides for each navigation whether the WebView loads the URL itself or the
 * system resolves it through an ACTION_VIEW intent.
 */
package app.listener

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps web links of the news article inside PhotoViewActivity's WebView; a link with another
 * scheme (tel:, mailto:, market:...) is handed to the app that handles it.
 */
class PhotoViewWebClient(private val context: Context) : WebViewClient() {
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        // A request with no URL is left to the WebView.
        val uri = request?.url ?: return false
        if (uri.scheme == "http" || uri.scheme == "https") {
            // false means the WebView loads the http or https page itself.
            return false
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // nothing can open it; the page stays as it is
        }
        // true stops the WebView from loading the link, even when no app could open it.
        return true
    }
}
