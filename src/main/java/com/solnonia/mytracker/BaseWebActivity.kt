/*
 * Shows the page from the "web_url" extra in a WebView titled with the "WEB_TITLE" extra, and
 * clears cookies and cache when the screen opens and closes. Page script reports an API result as
 * JSON through the STRING_HTML bridge. JavascriptBridge turns that JSON into StatusData and passes
 * it to BaseActivity.handleStatus. On success it stores today's date under a per-product encrypted
 * key and returns to BottomNavigationActivity.
 */
package com.solnonia.mytracker

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import app.api.BaseApi
import app.config.DeviceDataStore
import app.config.StatusData
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.BaseWebViewClient
import app.security.prefs.EncryptedPrefDelegate
import com.solnonia.myangel.databinding.ActivityBaseWebBinding
import com.solnonia.mytracker.view.BottomNavigationActivity
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.TimeZone

class BaseWebActivity : BaseActivity() {

    lateinit var binding: ActivityBaseWebBinding

    private var webUrl: String? = ""
    private var webTitle: String? = ""
    lateinit var progressBarDialog: ProgressDialog

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Holds the activity so the script callback can reach handleStatus and startActivity.
     */
    class JavascriptBridge(private val activity: BaseWebActivity) {

        /** Page script calls this on the WebView's JavaBridge thread; the answer is handled on the main thread. */
        @JavascriptInterface
        fun getHtml(strHtml: String) = activity.runOnUiThread {
            // JSONObject throws JSONException when strHtml is not a JSON object, and that
            // exception is raised inside this UI-thread runnable.
            val jsonObject = JSONObject(strHtml)
            // Only code, message and description are read from the page; the remaining three
            // arguments are null.
            val statusData = StatusData(
                BaseApi().readString("code", jsonObject),
                BaseApi().readString("message", jsonObject),
                BaseApi().readString("description", jsonObject),
                null,
                null,
                null
            )

            if (activity.handleStatus(statusData)) {
                // The key includes targetDeviceProductID, so each product keeps its own date;
                // assigning through the delegate persists the value.
                var assistReportCaseTimestamp by EncryptedPrefDelegate("KEY_ASSIST_ALERT_TIME" + DeviceDataStore.targetDeviceProductID, "")
                val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
                // The date is fixed to UTC+8, so an instant at 17:00 UTC is already counted as the
                // next calendar day.
                simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
                val today = simpleDateFormat.format(System.currentTimeMillis())
                assistReportCaseTimestamp = today

                val newsIntent = Intent()
                newsIntent.setClass(activity, BottomNavigationActivity::class.java)
                // CLEAR_TOP returns to an existing BottomNavigationActivity in the stack and drops
                // the activities above it, this one included.
                newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(newsIntent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent = intent
        webUrl = intent.getStringExtra("web_url")
        webTitle = intent.getStringExtra("WEB_TITLE")

        progressBarDialog = ProgressDialog(this)
        val dialog = ConfirmDialog()
        binding.clActionBar.titleText.setText(webTitle)
        binding.clActionBar.backIcon.visibility = View.VISIBLE
        binding.clActionBar.backIcon.setOnClickListener { finish() }
        with(binding.webView.settings) {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        // The WebView injects this object into the page as STRING_HTML, so page script calls
        // STRING_HTML.getHtml(json).
        binding.webView.addJavascriptInterface(JavascriptBridge(this), "STRING_HTML")
        binding.webView.settings.setSupportZoom(true)
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.displayZoomControls = false
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true

        // Cookies and cache are cleared before loading so each visit starts without an earlier
        // session; passing null callbacks means the result is not awaited.
        CookieManager.getInstance().apply {
            removeSessionCookies(null)
            removeAllCookies(null)
        }
        binding.webView.clearCache(true)
        binding.webView.clearFormData()
        binding.webView.webViewClient = BaseWebViewClient(this@BaseWebActivity)
        val url = webUrl
        if (url != null && url.trim().startsWith("file://") == false) {
            binding.webView.loadUrl(url)
        }
    }

    /**
     * Repeats the cleanup on exit; about:blank is loaded before destroy, and destroy must be the
     * last WebView call.
     */
    override fun onDestroy() {
        CookieManager.getInstance().apply {
            removeSessionCookies(null)
            removeAllCookies(null)
        }
        binding.webView.clearCache(true)
        binding.webView.clearFormData()
        binding.webView.loadUrl("about:blank")
        binding.webView.destroy()
        super.onDestroy()
    }
}
