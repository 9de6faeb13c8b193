/*
 * Binds the notification setting layout. bind finds the action bar include, the list and two text
 * views, and fails with the missing view's resource name. The private constructor stores each view
 * under its id name and under a second name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds activity_notification_setting.xml. NotificationSettingActivity reads the OtherBinding names: arrowIcon (action bar), layout (watch name), container (change device), grayLine (the list). */
public final class ActivityNotificationSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final RecyclerView rvNotificationSetting;

  @NonNull
  public final TextView tvChangeDevice;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Holds the ActionBarBinding itself, the same object as clActionBar.
   */
  @NonNull
  public final ActionBarBinding arrowIcon;

  /**
   * layout, container and grayLine are the same TextView, TextView and RecyclerView objects as
   * tvDeviceName, tvChangeDevice and rvNotificationSetting.
   */
  @NonNull
  public final TextView layout;

  @NonNull
  public final TextView container;

  @NonNull
  public final RecyclerView grayLine;

  private ActivityNotificationSettingBinding(@NonNull LinearLayout root, @NonNull ActionBarBinding clActionBar, @NonNull RecyclerView rvNotificationSetting, @NonNull TextView tvChangeDevice, @NonNull TextView tvDeviceName) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.rvNotificationSetting = rvNotificationSetting;
    this.tvChangeDevice = tvChangeDevice;
    this.tvDeviceName = tvDeviceName;
    this.arrowIcon = clActionBar;
    this.layout = tvDeviceName;
    this.container = tvChangeDevice;
    this.grayLine = rvNotificationSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is added after inflation rather than by the inflater, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first missing id, which is still held in id when
    // the block is left.
    missingId: {
      id = R.id.clActionBar;
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      // The include is resolved first; if its id is absent, nothing else is looked up.
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.rvNotificationSetting;
      RecyclerView rvNotificationSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvNotificationSetting == null) {
        break missingId;
      }

      id = R.id.tvChangeDevice;
      TextView tvChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeDevice == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root. Any other root type throws ClassCastException.
      return new ActivityNotificationSettingBinding((LinearLayout) rootView, clActionBar, rvNotificationSetting, tvChangeDevice, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the resource name; for example, the message ends in
    // id/tvDeviceName when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
