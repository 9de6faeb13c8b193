/*
 * Wraps the views of the upgrade file check screen so callers reach them as typed fields instead
 * of repeated lookups. inflate builds the view tree and hands its root to bind. bind looks up each
 * required child by id and binds the nested action bar through ActionBarBinding.bind. It stops at
 * the first child it cannot find. The root must be a LinearLayout, since bind casts it without a
 * check.
 */
package com.solnonia.myangel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.ActionBarBinding;
import com.solnonia.myangel.R;

/** Binds activity_upgrade_file_check.xml. */
public final class ActivityUpgradeFileCheckBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final TextView tvProductId;

  @NonNull
  public final TextView tvSoftwareVersion;

  /**
   * Not looked up on its own: the constructor points it at the same TextView as tvProductId, so
   * text set through either field shows in that one view.
   */
  @NonNull
  public final TextView titleText;

  private ActivityUpgradeFileCheckBinding(@NonNull LinearLayout root, @NonNull ActionBarBinding clActionBar, @NonNull TextView tvProductId, @NonNull TextView tvSoftwareVersion) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.tvProductId = tvProductId;
    this.tvSoftwareVersion = tvSoftwareVersion;
    this.titleText = tvProductId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityUpgradeFileCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent the root gets no parent-derived
    // layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeFileCheckBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params. Attaching is done by hand
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_upgrade_file_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeFileCheckBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it names the first missing child.
    // The checks run in the order action bar, product id, software version.
    missingId: {
      id = R.id.clActionBar;
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.tvProductId;
      TextView tvProductId = ViewBindings.findChildViewById(rootView, id);
      if (tvProductId == null) {
        break missingId;
      }

      id = R.id.tvSoftwareVersion;
      TextView tvSoftwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftwareVersion == null) {
        break missingId;
      }

      return new ActivityUpgradeFileCheckBinding((LinearLayout) rootView, clActionBar, tvProductId, tvSoftwareVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
