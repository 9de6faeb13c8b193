/*
 * Binds the policy screen. It inflates the layout without a parent and finds the action bar, the
 * footer include and the web view in that order. It wraps the first two in their own bindings as
 * soon as each is found, and throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class WebBinding implements ViewBinding {
    public final NextButtonBinding footer;

    public final ActionBarBinding header;

    public final WebView webView;

    public final LinearLayout root;

    public WebBinding(LinearLayout linearLayout, ActionBarBinding actionBarBinding, NextButtonBinding nextButtonBinding, WebView webView, int i) {
        root = linearLayout;
        header = actionBarBinding;
        footer = nextButtonBinding;
        this.webView = webView;
    }

    @Override public LinearLayout getRoot() { return root; }
    /**
     * Returns the same view as getRoot, typed as LinearLayout.
     */
    public LinearLayout getRootLayout() { return root; }

    /** activity_policy_user. */
    public static WebBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_policy_user, null, false);
    int id;
    missingId: {
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);
      id = R.id.viewPolicy;
      View viewPolicy = ViewBindings.findChildViewById(rootView, id);
      if (viewPolicy == null) {
        break missingId;
      }
      // The footer is bound before webView is checked, so both nested bindings already exist when
      // a missing webView is reported.
      NextButtonBinding footer = NextButtonBinding.bind(viewPolicy);
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      return new WebBinding((LinearLayout) rootView, actionBar, footer, webView, 0);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
