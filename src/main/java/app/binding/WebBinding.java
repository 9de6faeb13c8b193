package app.binding;

import android.webkit.WebView;
import android.widget.LinearLayout;

import v1.a_2;

/**
 * Only the header, the footer and the web view are kept as fields.
 */
public final class WebBinding implements a_2 {
    public final NextButtonBinding footer;

    public final ActionBarBinding header;

    public final WebView webView;

    public WebBinding(LinearLayout linearLayout, ActionBarBinding actionBarBinding, NextButtonBinding nextButtonBinding, WebView webView, int i) {
        header = actionBarBinding;
        footer = nextButtonBinding;
        this.webView = webView;
    }
}
