/*
 * Gives typed access to the device-wearer settings layout: a ScrollView root with a search button,
 * a device name field and arrow, and rows for firmware version, GPS, time format and lock mode.
 * inflate inflates the layout detached, adds it to parent only when asked, and then hands it to
 * bind. bind looks up each required child in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. Several public fields and both getters are second names for
 * views that bind already found, so writing through either name changes the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds fragment_set_device_wearer.xml. */
public final class SetDeviceWearerBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final Button btnSearchDeviceWearer;

  @NonNull
  public final EditText etDeviceName;

  @NonNull
  public final ImageView ivArrDeviceName;

  @NonNull
  public final LinearLayout llDeviceFirmwareVersion;

  @NonNull
  public final LinearLayout llDeviceGps;

  @NonNull
  public final LinearLayout llDeviceTimeFormat;

  @NonNull
  public final LinearLayout llLockMode;

  @NonNull
  public final LinearLayout llSetDeviceWearer;

  @NonNull
  public final TextView tvDeviceFirmwareVersion;

  @NonNull
  public final TextView tvDeviceGps;

  @NonNull
  public final TextView tvDeviceTimeFormat;

  @NonNull
  public final TextView tvLockMode;

  /**
   * This and the four fields after it are not looked up by bind; the constructor fills them from
   * other fields: inputText is etDeviceName, hintView is ivArrDeviceName, lineView is
   * llSetDeviceWearer, contentView is root and tvFirmwareVersion is tvDeviceFirmwareVersion.
   */
  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageView hintView;

  @NonNull
  public final LinearLayout lineView;

  @NonNull
  public final ScrollView contentView;

  @NonNull
  public final TextView tvFirmwareVersion;

  /**
   * Takes only the views bind found; every alias field is derived inside, so adding an alias needs
   * no change to bind.
   */
  private SetDeviceWearerBinding(@NonNull ScrollView root, @NonNull Button btnSearchDeviceWearer, @NonNull EditText etDeviceName, @NonNull ImageView ivArrDeviceName, @NonNull LinearLayout llDeviceFirmwareVersion, @NonNull LinearLayout llDeviceGps, @NonNull LinearLayout llDeviceTimeFormat, @NonNull LinearLayout llLockMode, @NonNull LinearLayout llSetDeviceWearer, @NonNull TextView tvDeviceFirmwareVersion, @NonNull TextView tvDeviceGps, @NonNull TextView tvDeviceTimeFormat, @NonNull TextView tvLockMode) {
    this.root = root;
    this.btnSearchDeviceWearer = btnSearchDeviceWearer;
    this.etDeviceName = etDeviceName;
    this.ivArrDeviceName = ivArrDeviceName;
    this.llDeviceFirmwareVersion = llDeviceFirmwareVersion;
    this.llDeviceGps = llDeviceGps;
    this.llDeviceTimeFormat = llDeviceTimeFormat;
    this.llLockMode = llLockMode;
    this.llSetDeviceWearer = llSetDeviceWearer;
    this.tvDeviceFirmwareVersion = tvDeviceFirmwareVersion;
    this.tvDeviceGps = tvDeviceGps;
    this.tvDeviceTimeFormat = tvDeviceTimeFormat;
    this.tvLockMode = tvLockMode;
    this.inputText = etDeviceName;
    this.hintView = ivArrDeviceName;
    this.lineView = llSetDeviceWearer;
    // root is already typed ScrollView, so this cast always succeeds and contentView is the very
    // same object as root.
    this.contentView = (ScrollView) root;
    this.tvFirmwareVersion = tvDeviceFirmwareVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static SetDeviceWearerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent but never attached here, so parent can supply layout
    // params for the root, and the add happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_set_device_wearer, parent, false);
    if (attachToParent) {
      // parent may be null when attachToParent is false; with true and a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the optional add, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static SetDeviceWearerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming exactly the view
    // that was absent.
    missingId: {
      // Lookups run in this order and the first absent one wins: if both etDeviceName and
      // tvLockMode are missing, the message names etDeviceName only.
      id = R.id.btnSearchDeviceWearer;
      Button btnSearchDeviceWearer = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDeviceWearer == null) {
        break missingId;
      }

      id = R.id.etDeviceName;
      EditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }

      id = R.id.ivArrDeviceName;
      ImageView ivArrDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (ivArrDeviceName == null) {
        break missingId;
      }

      id = R.id.llDeviceFirmwareVersion;
      LinearLayout llDeviceFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.llDeviceGps;
      LinearLayout llDeviceGps = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceGps == null) {
        break missingId;
      }

      id = R.id.llDeviceTimeFormat;
      LinearLayout llDeviceTimeFormat = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceTimeFormat == null) {
        break missingId;
      }

      id = R.id.llLockMode;
      LinearLayout llLockMode = ViewBindings.findChildViewById(rootView, id);
      if (llLockMode == null) {
        break missingId;
      }

      id = R.id.llSetDeviceWearer;
      LinearLayout llSetDeviceWearer = ViewBindings.findChildViewById(rootView, id);
      if (llSetDeviceWearer == null) {
        break missingId;
      }

      id = R.id.tvDeviceFirmwareVersion;
      TextView tvDeviceFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tvDeviceGps;
      TextView tvDeviceGps = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceGps == null) {
        break missingId;
      }

      id = R.id.tvDeviceTimeFormat;
      TextView tvDeviceTimeFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTimeFormat == null) {
        break missingId;
      }

      id = R.id.tvLockMode;
      TextView tvLockMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLockMode == null) {
        break missingId;
      }

      // rootView is cast without a check; a root of another type throws ClassCastException rather
      // than the missing-view error.
      return new SetDeviceWearerBinding((ScrollView) rootView, btnSearchDeviceWearer, etDeviceName, ivArrDeviceName, llDeviceFirmwareVersion, llDeviceGps, llDeviceTimeFormat, llLockMode, llSetDeviceWearer, tvDeviceFirmwareVersion, tvDeviceGps, tvDeviceTimeFormat, tvLockMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Names SetDeviceWearerActivity reads for the device name row.
  public EditText getNameInput() { return etDeviceName; }
  /**
   * Returns llSetDeviceWearer, the same view as lineView, just as getNameInput returns the same
   * EditText as etDeviceName and inputText.
   */
  public LinearLayout getNameLayout() { return llSetDeviceWearer; }
}
