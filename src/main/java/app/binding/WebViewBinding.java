package app.binding;

import android.view.ViewGroup;
import android.webkit.WebView;

import v1.ViewBinding;

public final class WebViewBinding implements ViewBinding {
  public final ActionBarBinding actionBar;

  public final WebView webView;

  /**
   * Holds the action bar binding and the WebView as given.
   */
  public WebViewBinding(ViewGroup root, ActionBarBinding actionBar, WebView webView, int unused) {
    this.actionBar = actionBar;
    this.webView = webView;
  }
}
