/*
 * Gives typed access to one calendar date cell: a dot image and a date text inside a
 * ConstraintLayout. Only bind is offered, so the caller inflates the view itself and hands its
 * root here.
 */
package com.solnonia.myangel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds adapter_date.xml. */
public final class AdapterDateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView imageViewCalendarDot;

  @NonNull
  public final TextView textViewCalendarDate;

  private AdapterDateBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageViewCalendarDot, @NonNull TextView textViewCalendarDate) {
    this.root = root;
    this.imageViewCalendarDot = imageViewCalendarDot;
    this.textViewCalendarDate = textViewCalendarDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterDateBinding bind(@NonNull View rootView) {
    int id;
    // The dot is looked up before the date text. Whichever is first absent ends the block with id
    // still holding its id, and the message below names it. A root that is not a ConstraintLayout
    // fails at the cast instead.
    missingId: {
      id = R.id.imageViewCalendarDot;
      ImageView imageViewCalendarDot = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCalendarDot == null) {
        break missingId;
      }

      id = R.id.textViewCalendarDate;
      TextView textViewCalendarDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalendarDate == null) {
        break missingId;
      }

      return new AdapterDateBinding((ConstraintLayout) rootView, imageViewCalendarDot, textViewCalendarDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
