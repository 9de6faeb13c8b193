/*
 * Holds typed references to the views of activity_base_web: the root LinearLayout, the included
 * action bar wrapped in its own ActionBarBinding, and the WebView. inflate builds the layout and
 * hands it to bind. bind looks up each required child by id and throws NullPointerException naming
 * the first id it cannot find.
 */
package com.solnonia.myangel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.ActionBarBinding;
import com.solnonia.myangel.R;

/** Binds activity_base_web.xml. */
public final class ActivityBaseWebBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final WebView webView;

  private ActivityBaseWebBinding(@NonNull LinearLayout root, @NonNull ActionBarBinding clActionBar, @NonNull WebView webView) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityBaseWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseWebBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout's own root rather than the parent.
    // It is added to the parent by hand when asked.
    View root = inflater.inflate(R.layout.activity_base_web, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseWebBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break the message below names the view that was
    // missing.
    missingId: {
      id = R.id.clActionBar;
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException.
      return new ActivityBaseWebBinding((LinearLayout) rootView, clActionBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
