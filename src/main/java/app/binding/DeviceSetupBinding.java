package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solnonia.myangel.R;
import b4.ResourceText;
import v1.ViewBinding;

/**
 * $backing is set by the caller in the general constructor, and fixed at 4 and 1 by the two typed
 * constructors.
 */
public final class DeviceSetupBinding implements ViewBinding {
  // Which layout this binding was created for.
  public final int $backing;

  public final ViewGroup root;

  /**
   * Fields are Objects so that a widget or a nested binding can be stored. Readers must check or
   * know the type for the $backing in use.
   */
  public final Object btnNext;

  public final Object actionBar;

  public final Object checkBoxDevice;

  public final Object imageDevice;

  public final Object llIsSetOver;

  public final Object textTitle;

  public final Object tvDeviceTitle;

  public final Object rgDevice;

  /**
   * General form. $backing is taken as given, and actionBar may be any ViewBinding.
   */
  public DeviceSetupBinding(ViewGroup root, Object btnNext, ViewBinding actionBar,
      Object checkBoxDevice, Object imageDevice, Object llIsSetOver, Object textTitle,
      Object tvDeviceTitle, Object rgDevice, int $backing) {
    this.$backing = $backing;
    this.root = root;
    this.btnNext = btnNext;
    this.actionBar = actionBar;
    this.checkBoxDevice = checkBoxDevice;
    this.imageDevice = imageDevice;
    this.llIsSetOver = llIsSetOver;
    this.textTitle = textTitle;
    this.tvDeviceTitle = tvDeviceTitle;
    this.rgDevice = rgDevice;
  }

  /**
   * Sets $backing to 4. Here actionBar holds an ImageView rather than a binding, so code reading
   * actionBar cannot assume ActionBarBinding.
   */
  public DeviceSetupBinding(ConstraintLayout root, ImageView actionBar, ConstraintLayout btnNext,
      LinearLayout checkBoxDevice, TextView textTitle, TextView tvDeviceTitle,
      TextView imageDevice, TextView llIsSetOver, View rgDevice) {
    this.$backing = 4;
    this.root = root;
    this.actionBar = actionBar;
    this.btnNext = btnNext;
    this.checkBoxDevice = checkBoxDevice;
    this.textTitle = textTitle;
    this.tvDeviceTitle = tvDeviceTitle;
    this.imageDevice = imageDevice;
    this.llIsSetOver = llIsSetOver;
    this.rgDevice = rgDevice;
  }

  /**
   * Sets $backing to 1. inflate uses this shape, with actionBar holding an ActionBarBinding.
   */
  public DeviceSetupBinding(ConstraintLayout root, Button btnNext, RadioButton checkBoxDevice,
      ActionBarBinding actionBar, ImageView imageDevice, LinearLayout llIsSetOver,
      RadioGroup rgDevice, TextView textTitle, TextView tvDeviceTitle) {
    this.$backing = 1;
    this.root = root;
    this.btnNext = btnNext;
    this.checkBoxDevice = checkBoxDevice;
    this.actionBar = actionBar;
    this.imageDevice = imageDevice;
    this.llIsSetOver = llIsSetOver;
    this.rgDevice = rgDevice;
    this.textTitle = textTitle;
    this.tvDeviceTitle = tvDeviceTitle;
  }

  /**
   * Every branch applies the same cast, so a $backing of 4 or 7 simply takes the default branch.
   */
  public ConstraintLayout getRoot() {
    switch ($backing) {
      case 0:
        return (ConstraintLayout) root;
      case 1:
        return (ConstraintLayout) root;
      case 3:
        return (ConstraintLayout) root;
      default:
        return (ConstraintLayout) root;
    }
  }

  public static DeviceSetupBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and without attaching. The layout's root must be a ConstraintLayout
    // for the cast at the end.
    View rootView = inflater.inflate(R.layout.activity_set_device_1, null, false);
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      Button btnNext;
      id = R.id.btnNext;
      btnNext = (Button) ResourceText.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      RadioButton checkBoxDevice;
      id = R.id.checkBoxDevice;
      checkBoxDevice = (RadioButton) ResourceText.findChildViewById(rootView, id);
      if (checkBoxDevice == null) {
        break missingId;
      }

      View clActionBar;
      id = R.id.clActionBar;
      // The clActionBar view must be an AppBarLayout because ActionBarBinding.bind casts it. bind
      // also throws for its own missing children.
      clActionBar = ResourceText.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);

      ImageView imageDevice;
      id = R.id.imageDevice;
      imageDevice = (ImageView) ResourceText.findChildViewById(rootView, id);
      if (imageDevice == null) {
        break missingId;
      }

      LinearLayout llIsSetOver;
      id = R.id.llIsSetOver;
      llIsSetOver = (LinearLayout) ResourceText.findChildViewById(rootView, id);
      if (llIsSetOver == null) {
        break missingId;
      }

      RadioGroup rgDevice;
      id = R.id.rgDevice;
      rgDevice = (RadioGroup) ResourceText.findChildViewById(rootView, id);
      if (rgDevice == null) {
        break missingId;
      }

      TextView textTitle;
      id = R.id.text_title;
      textTitle = (TextView) ResourceText.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      TextView tvDeviceTitle;
      id = R.id.tvDeviceTitle;
      tvDeviceTitle = (TextView) ResourceText.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      // Argument order follows the $backing 1 constructor, which takes checkBoxDevice before
      // actionBar.
      return new DeviceSetupBinding((ConstraintLayout) rootView, btnNext, checkBoxDevice,
          actionBar, imageDevice, llIsSetOver, rgDevice, textTitle, tvDeviceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
