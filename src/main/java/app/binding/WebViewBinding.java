/*
 * Binds activity_serial_number. inflate creates the view tree without a parent, binds the action
 * bar container with ActionBarBinding.bind, finds the WebView, and throws NullPointerException
 * naming the first id not found. getRoot and getRootLayout return the same root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {
  public final ViewGroup root;

  public final ActionBarBinding actionBar;

  public final WebView webView;

  public WebViewBinding(ViewGroup root, ActionBarBinding actionBar, WebView webView, int unused) {
    this.root = root;
    this.actionBar = actionBar;
    this.webView = webView;
  }

  @Override public ViewGroup getRoot() { return root; }
  public ViewGroup getRootLayout() { return root; }

  /** activity_serial_number. */
  public static WebViewBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_serial_number, null, false);
    int id;
    missingId: {
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      // Bound before the WebView lookup, so a view missing inside the action bar is reported
      // first.
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // The root is cast to ViewGroup only, so any container type works.
      return new WebViewBinding((ViewGroup) rootView, actionBar, webView, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
