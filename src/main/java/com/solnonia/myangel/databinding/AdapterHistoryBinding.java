/*
 * Gives typed access to one history row: a line image, a time text and a track order text under a
 * LinearLayout root. There is no inflate here, so callers inflate the row and pass its root to
 * bind, which resolves the three children by id.
 */
package com.solnonia.myangel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds adapter_history.xml. */
public final class AdapterHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView imageViewLine;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewTrackOrder;

  private AdapterHistoryBinding(@NonNull LinearLayout root, @NonNull ImageView imageViewLine, @NonNull TextView textViewTime, @NonNull TextView textViewTrackOrder) {
    this.root = root;
    this.imageViewLine = imageViewLine;
    this.textViewTime = textViewTime;
    this.textViewTrackOrder = textViewTrackOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order line, time, track order. The first null one breaks out
    // with id still set to it, so the error names exactly that child. When all three are found,
    // the root is cast to LinearLayout and wrapped.
    missingId: {
      id = R.id.imageViewLine;
      ImageView imageViewLine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLine == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textViewTrackOrder;
      TextView textViewTrackOrder = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackOrder == null) {
        break missingId;
      }

      return new AdapterHistoryBinding((LinearLayout) rootView, imageViewLine, textViewTime, textViewTrackOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
