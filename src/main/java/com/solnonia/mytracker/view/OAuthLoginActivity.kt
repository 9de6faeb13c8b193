/*
 * Hosts a web login page and turns what that page reports back into an activity result. onCreate
 * builds the view binding by hand, wipes cookies, cache and form data, and registers
 * HtmlLoginBridge under the name STRING_HTML. It then loads ApiEndpoints.oauthLoginUrl with
 * OAuthWebViewClient attached. When page script passes a string to getHtml, the bridge sends it to
 * LoginApi on the main thread, stores the login token on success, and finishes with result code 2
 * on success or 1 otherwise. onDestroy clears the same web state again before destroying the
 * WebView.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.api.ApiEndpoints
import app.api.LoginApi
import app.binding.ActionBarBinding
import app.binding.WebViewBinding
import app.config.DeviceDataStore
import app.dialog.ProgressDialog
import app.factory.ClickDispatcher
import app.listener.OAuthWebViewClient
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R

class OAuthLoginActivity : BaseActivity() {

    // 宣告變數
    lateinit var binding: WebViewBinding
    lateinit var progressBarDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding
        val view = layoutInflater.inflate(R.layout.activity_oauth_login, null, false)
        // Each lookup throws with the resource name when the layout lacks the id, so a renamed
        // view fails here at startup instead of later as a broken binding.
        val actionBarView = ViewBindings.findChildViewById<View>(view, R.id.clActionBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clActionBar))
        val actionBar = ActionBarBinding.bind(actionBarView)
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView_login)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView_login))
        val root = view as LinearLayout
        binding = WebViewBinding(root, actionBar, webView, 0)
        // contentView
        setContentView(root)
        // ProgressDialog
        progressBarDialog = ProgressDialog(this)

        binding.actionBar.titleText.text = getString(R.string.title_oauth_login)
        binding.actionBar.backIcon.visibility = View.VISIBLE
        binding.actionBar.backIcon.setOnClickListener(ClickDispatcher(12, this))

        // JavaScript must be on because the page reaches the bridge only through script, where it
        // is visible as window.STRING_HTML.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.addJavascriptInterface(HtmlLoginBridge(this), "STRING_HTML")

        val cookieManager = CookieManager.getInstance()
        // Clearing cookies, cache and form data before loadUrl means the login page never starts
        // from an earlier session.
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
        binding.webView.clearCache(true)
        binding.webView.clearFormData()

        binding.webView.webViewClient = OAuthWebViewClient(this)
        binding.webView.loadUrl(ApiEndpoints.oauthLoginUrl)
    }

    override fun onDestroy() {

        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookies(null)
        binding.webView.clearCache(true)
        binding.webView.clearFormData()

        // The blank page replaces the loaded one before the WebView is destroyed, and both run
        // before super.onDestroy while binding is still usable.
        binding.webView.loadUrl("about:blank")
        binding.webView.destroy()
        super.onDestroy()
    }

    // WebView JsBridge
    class HtmlLoginBridge(private val activity: OAuthLoginActivity) {

        /**
         * Page script calls this on a WebView background thread; the login and its dialogs run on
         * the main thread.
         */
        @JavascriptInterface
        fun getHtml(strHtml: String) = activity.runOnUiThread {
            // call api
            val result = LoginApi().loginByPhoneNumber(strHtml)
            // handleStatusWithListener decides success; both branches finish the activity and
            // return the raw string under login_result, so the caller tells them apart only by
            // result code 2 or 1.
            if (activity.handleStatusWithListener(result, null)) {
                // 儲存 login_token
                var loginToken by EncryptedPrefDelegate("LOGIN_TOKEN", "")
                // The token comes from DeviceDataStore.loginByPhoneNumberData rather than from
                // result; assigning the delegated local writes it through EncryptedPrefDelegate
                // under the key LOGIN_TOKEN.
                loginToken = DeviceDataStore.loginByPhoneNumberData.loginToken
                val okIntent = Intent()
                okIntent.putExtra("login_result", strHtml)
                activity.setResult(2, okIntent)
                activity.finish()
            } else {
                val failIntent = Intent()
                failIntent.putExtra("login_result", strHtml)
                activity.setResult(1, failIntent)
                activity.finish()
            }
        }
    }
}
