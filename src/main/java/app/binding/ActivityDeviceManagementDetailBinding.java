/*
 * Inflates and binds the device management detail layout, looking up its six required child views
 * once and exposing each under two names. bind does the real work: inflate calls it, and it fails
 * fast with the missing view's resource name. The private constructor only receives views that
 * were already found, so every field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds activity_device_management_detail.xml. DeviceManagementDetailActivity reads the PagerScreenBinding names: tabLayout (tvDeviceName), viewPager (tvProductId), arrowIcon (ivPhoto), firstPanel (llChangeDevice), searchField (llPay). */
public final class ActivityDeviceManagementDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llChangeDevice;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvProductId;

  /**
   * The second-name fields hold the same objects as the id-named fields. Changing a view through
   * either name changes the one on screen.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final TextView tabLayout;

  @NonNull
  public final TextView viewPager;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final LinearLayout searchField;

  /**
   * Each argument is stored twice, once under its id name and once under its second name, and both
   * stay in step for the life of the binding.
   */
  private ActivityDeviceManagementDetailBinding(@NonNull ConstraintLayout root, @NonNull ActionBarBinding clActionBar, @NonNull ImageView ivPhoto, @NonNull LinearLayout llChangeDevice, @NonNull LinearLayout llPay, @NonNull TextView tvDeviceName, @NonNull TextView tvProductId) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.ivPhoto = ivPhoto;
    this.llChangeDevice = llChangeDevice;
    this.llPay = llPay;
    this.tvDeviceName = tvDeviceName;
    this.tvProductId = tvProductId;
    this.actionBar = clActionBar;
    this.tabLayout = tvDeviceName;
    this.viewPager = tvProductId;
    this.arrowIcon = ivPhoto;
    this.firstPanel = llChangeDevice;
    this.searchField = llPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityDeviceManagementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout params on the root tag are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceManagementDetailBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; it is added by hand afterwards. So parent must be
    // non-null when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_management_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceManagementDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first missing view. Views
    // after that one are never looked up.
    missingId: {
      id = R.id.clActionBar;
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      // clActionBar is an included layout, kept as its own ActionBarBinding rather than as a plain
      // View.
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.llChangeDevice;
      LinearLayout llChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (llChangeDevice == null) {
        break missingId;
      }

      id = R.id.llPay;
      LinearLayout llPay = ViewBindings.findChildViewById(rootView, id);
      if (llPay == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvProductId;
      TextView tvProductId = ViewBindings.findChildViewById(rootView, id);
      if (tvProductId == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityDeviceManagementDetailBinding((ConstraintLayout) rootView, clActionBar, ivPhoto, llChangeDevice, llPay, tvDeviceName, tvProductId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with llPay absent, id still holds R.id.llPay, so the message ends with that
    // resource name in package:id/llPay form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
