/*
 * Binds the set-device-wearer layout, which holds a TabLayout and a ViewPager along with an action
 * bar include, two ConstraintLayout panels, an image and a device name text. bind looks the seven
 * children up in order and fails on the first missing one with its resource name. The constructor
 * then keeps each view under its id name, and five of them under a second name as well.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.solnonia.myangel.R;

/** Binds activity_set_device_wearer.xml. SetDeviceWearerActivity reads the PagerScreenBinding names: contentLayout (clContent), firstPanel (clPhoto), arrowIcon (ivPhoto), titleText (tvDeviceName). */
public final class ActivitySetDeviceWearerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clPhoto;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final ViewPager viewPager;

  /**
   * actionBar, contentLayout, firstPanel, arrowIcon and titleText are the same objects as
   * clActionBar, clContent, clPhoto, ivPhoto and tvDeviceName. tabLayout and viewPager have no
   * second name.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout firstPanel;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView titleText;

  private ActivitySetDeviceWearerBinding(@NonNull ConstraintLayout root, @NonNull ActionBarBinding clActionBar, @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clPhoto, @NonNull ImageView ivPhoto, @NonNull TabLayout tabLayout, @NonNull TextView tvDeviceName, @NonNull ViewPager viewPager) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.clContent = clContent;
    this.clPhoto = clPhoto;
    this.ivPhoto = ivPhoto;
    this.tabLayout = tabLayout;
    this.tvDeviceName = tvDeviceName;
    this.viewPager = viewPager;
    this.actionBar = clActionBar;
    this.contentLayout = clContent;
    this.firstPanel = clPhoto;
    this.arrowIcon = ivPhoto;
    this.titleText = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySetDeviceWearerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetDeviceWearerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_set_device_wearer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetDeviceWearerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id first, so leaving the block early always reports the exact view
    // that was not found.
    missingId: {
      id = R.id.clActionBar;
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      // The include is bound first; if its id is absent, nothing else is looked up.
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clPhoto;
      ConstraintLayout clPhoto = ViewBindings.findChildViewById(rootView, id);
      if (clPhoto == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // findChildViewById returns its result through a generic type. A view with this id but of
      // another type therefore fails here with ClassCastException, not with the missing-view
      // error.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. Any other root type throws ClassCastException.
      return new ActivitySetDeviceWearerBinding((ConstraintLayout) rootView, clActionBar, clContent, clPhoto, ivPhoto, tabLayout, tvDeviceName, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with viewPager absent, the six earlier lookups succeed and the message names
    // id/viewPager.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
