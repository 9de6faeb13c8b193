/*
 * Binds the fragment_map layout: a ConstraintLayout root with an included action bar, an options
 * grid and its container, several images, status text views and layout groups. bind looks up all
 * eighteen children in a fixed order and wraps the included action bar in its own binding. It
 * throws on the first absent id. The constructor then fills five extra fields with views already
 * held under their layout names, so two names reach one view object. Only the three-argument
 * inflate exists here, so callers either supply a parent argument or bind an existing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds fragment_map.xml. Listener names: multiDeviceButton (ivWearerShowed), deviceListLayout (llWearer), infoWindow (tvLocked), tipLayout and locationCard (llGridViewOptions). */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The included action bar, kept as its own binding; its children are reached through it rather
   * than through this class.
   */
  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final ConstraintLayout clOptions;

  @NonNull
  public final GridView gvOptions;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivGoLocation;

  @NonNull
  public final ImageView ivGoMapStreet;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final ImageView ivWearerShowed;

  @NonNull
  public final LinearLayout llGridViewOptions;

  @NonNull
  public final LinearLayout llWearer;

  @NonNull
  public final LinearLayout multiDeviceLayout;

  /**
   * Typed as plain View, so nothing beyond View methods is assumed about the spaceLocation
   * element.
   */
  @NonNull
  public final View spaceLocation;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLastDate;

  @NonNull
  public final TextView tvLastTime;

  @NonNull
  public final TextView tvLocked;

  @NonNull
  public final TextView tvTodaySteps;

  @NonNull
  public final TextView tvTrackingMode;

  /**
   * Same object as ivWearerShowed, so any change made through either name shows on the one view.
   */
  @NonNull
  public final ImageView multiDeviceButton;

  @NonNull
  public final LinearLayout deviceListLayout;

  @NonNull
  public final TextView infoWindow;

  /**
   * tipLayout and locationCard both refer to llGridViewOptions, so all three names reach one
   * LinearLayout. Hiding tipLayout, for example, also hides locationCard.
   */
  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final LinearLayout locationCard;

  /**
   * Takes only the layout views. The five alias fields are derived from them, not passed in.
   */
  private FragmentMapBinding(@NonNull ConstraintLayout root, @NonNull ActionBarBinding clActionBar, @NonNull ConstraintLayout clOptions, @NonNull GridView gvOptions, @NonNull ImageView ivBattery, @NonNull ImageView ivGoLocation, @NonNull ImageView ivGoMapStreet, @NonNull ImageView ivTip, @NonNull ImageView ivWearerShowed, @NonNull LinearLayout llGridViewOptions, @NonNull LinearLayout llWearer, @NonNull LinearLayout multiDeviceLayout, @NonNull View spaceLocation, @NonNull TextView tvDeviceName, @NonNull TextView tvLastDate, @NonNull TextView tvLastTime, @NonNull TextView tvLocked, @NonNull TextView tvTodaySteps, @NonNull TextView tvTrackingMode) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.clOptions = clOptions;
    this.gvOptions = gvOptions;
    this.ivBattery = ivBattery;
    this.ivGoLocation = ivGoLocation;
    this.ivGoMapStreet = ivGoMapStreet;
    this.ivTip = ivTip;
    this.ivWearerShowed = ivWearerShowed;
    this.llGridViewOptions = llGridViewOptions;
    this.llWearer = llWearer;
    this.multiDeviceLayout = multiDeviceLayout;
    this.spaceLocation = spaceLocation;
    this.tvDeviceName = tvDeviceName;
    this.tvLastDate = tvLastDate;
    this.tvLastTime = tvLastTime;
    this.tvLocked = tvLocked;
    this.tvTodaySteps = tvTodaySteps;
    this.tvTrackingMode = tvTrackingMode;
    // The aliases copy references, not views. After construction multiDeviceButton ==
    // ivWearerShowed, deviceListLayout == llWearer, infoWindow == tvLocked, and tipLayout ==
    // locationCard == llGridViewOptions.
    this.multiDeviceButton = ivWearerShowed;
    this.deviceListLayout = llWearer;
    this.infoWindow = tvLocked;
    this.tipLayout = llGridViewOptions;
    this.locationCard = llGridViewOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout parameters. The view is attached only through addView,
    // so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clActionBar;
      // The include is found as a plain View first and bound afterwards. If its id is absent, the
      // error names clActionBar before any other child is checked.
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      // ActionBarBinding.bind runs before the remaining lookups, so anything it throws surfaces
      // ahead of a later missing id in this layout.
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.clOptions;
      ConstraintLayout clOptions = ViewBindings.findChildViewById(rootView, id);
      if (clOptions == null) {
        break missingId;
      }

      id = R.id.gvOptions;
      GridView gvOptions = ViewBindings.findChildViewById(rootView, id);
      if (gvOptions == null) {
        break missingId;
      }

      id = R.id.ivBattery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.ivGoLocation;
      ImageView ivGoLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivGoLocation == null) {
        break missingId;
      }

      id = R.id.ivGoMapStreet;
      ImageView ivGoMapStreet = ViewBindings.findChildViewById(rootView, id);
      if (ivGoMapStreet == null) {
        break missingId;
      }

      id = R.id.ivTip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.ivWearerShowed;
      ImageView ivWearerShowed = ViewBindings.findChildViewById(rootView, id);
      if (ivWearerShowed == null) {
        break missingId;
      }

      id = R.id.llGridViewOptions;
      LinearLayout llGridViewOptions = ViewBindings.findChildViewById(rootView, id);
      if (llGridViewOptions == null) {
        break missingId;
      }

      id = R.id.llWearer;
      LinearLayout llWearer = ViewBindings.findChildViewById(rootView, id);
      if (llWearer == null) {
        break missingId;
      }

      id = R.id.multiDeviceLayout;
      LinearLayout multiDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiDeviceLayout == null) {
        break missingId;
      }

      id = R.id.spaceLocation;
      View spaceLocation = ViewBindings.findChildViewById(rootView, id);
      if (spaceLocation == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvLastDate;
      TextView tvLastDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastDate == null) {
        break missingId;
      }

      id = R.id.tvLastTime;
      TextView tvLastTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastTime == null) {
        break missingId;
      }

      id = R.id.tvLocked;
      TextView tvLocked = ViewBindings.findChildViewById(rootView, id);
      if (tvLocked == null) {
        break missingId;
      }

      id = R.id.tvTodaySteps;
      TextView tvTodaySteps = ViewBindings.findChildViewById(rootView, id);
      if (tvTodaySteps == null) {
        break missingId;
      }

      id = R.id.tvTrackingMode;
      TextView tvTrackingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackingMode == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The root must be a ConstraintLayout for
      // the cast.
      return new FragmentMapBinding((ConstraintLayout) rootView, clActionBar, clOptions, gvOptions, ivBattery, ivGoLocation, ivGoMapStreet, ivTip, ivWearerShowed, llGridViewOptions, llWearer, multiDeviceLayout, spaceLocation, tvDeviceName, tvLastDate, tvLastTime, tvLocked, tvTodaySteps, tvTrackingMode);
    }
    // id still holds the last id tried, so the message names the first missing view. That is
    // tvLocked, for example, if every lookup before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
