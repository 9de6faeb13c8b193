/*
 * Exposes only the root ConstraintLayout and the included action bar of activity_check_device_ble,
 * so bind has a single id to check. inflate creates the layout and passes it to bind. A missing
 * action bar ends in a NullPointerException naming its id.
 */
package com.solnonia.myangel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.ActionBarBinding;
import com.solnonia.myangel.R;

/** Binds activity_check_device_ble.xml. */
public final class ActivityCheckDeviceBleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ActionBarBinding clActionBar;

  private ActivityCheckDeviceBleBinding(@NonNull ConstraintLayout root, @NonNull ActionBarBinding clActionBar) {
    this.root = root;
    this.clActionBar = clActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCheckDeviceBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckDeviceBleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps the returned view the layout's root. Adding it to parent
    // happens afterwards, and only when asked.
    View root = inflater.inflate(R.layout.activity_check_device_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckDeviceBleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup, so if the action bar is missing the message names
      // clActionBar.
      id = R.id.clActionBar;
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      // The included layout is bound by ActionBarBinding, which applies its own checks to the
      // action bar's children.
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCheckDeviceBleBinding((ConstraintLayout) rootView, clActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
