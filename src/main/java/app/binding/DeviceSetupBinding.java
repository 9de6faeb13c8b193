/*
 * One class serves two layouts. inflate binds activity_set_device_1 through the constructor that
 * fixes $backing at 1. inflateCalendar binds activity_calendar through the general constructor
 * with $backing 6 and puts the calendar views into the slots named for the device-setup views. The
 * slots are typed Object and each getter casts to the type one layout stores, so callers use the
 * getters that match their factory, such as getNextButton after inflate and getImageBtnLeft after
 * inflateCalendar. Both factories check their ids in order and throw NullPointerException naming
 * the first one not found.
 */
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
import androidx.recyclerview.widget.RecyclerView;

import com.solnonia.myangel.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DeviceSetupBinding implements ViewBinding {
  // Which layout this binding was created for.
  public final int $backing;

  public final ViewGroup root;

  public final Object btnNext;

  /**
   * Holds an ActionBarBinding from both factories and an ImageView from the $backing-4
   * constructor.
   */
  final Object actionBar;

  public final Object checkBoxDevice;

  public final Object imageDevice;

  public final Object llIsSetOver;

  public final Object textTitle;

  public final Object tvDeviceTitle;

  public final Object rgDevice;

  /**
   * General shape: the caller picks $backing; inflateCalendar passes 6 and null for rgDevice.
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
   * Fixes $backing at 4 and stores an ImageView in actionBar and a ConstraintLayout in btnNext.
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
   * The shape inflate uses; $backing is fixed at 1.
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
   * Every case returns root cast to ConstraintLayout, so the result is the same whatever $backing
   * holds.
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
    // With no parent, the root's layout_ attributes are not applied until a caller adds the view
    // to a container.
    View rootView = inflater.inflate(R.layout.activity_set_device_1, null, false);
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      Button btnNext;
      id = R.id.btnNext;
      btnNext = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      RadioButton checkBoxDevice;
      id = R.id.checkBoxDevice;
      checkBoxDevice = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDevice == null) {
        break missingId;
      }

      View clActionBar;
      id = R.id.clActionBar;
      clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      // bind casts this view to AppBarLayout and checks its eight children itself; a miss there
      // throws from bind with the action bar's own id, before the remaining lookups here run.
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);

      ImageView imageDevice;
      id = R.id.imageDevice;
      imageDevice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageDevice == null) {
        break missingId;
      }

      LinearLayout llIsSetOver;
      id = R.id.llIsSetOver;
      llIsSetOver = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llIsSetOver == null) {
        break missingId;
      }

      RadioGroup rgDevice;
      id = R.id.rgDevice;
      rgDevice = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgDevice == null) {
        break missingId;
      }

      TextView textTitle;
      // The resource id is text_title although the field is textTitle.
      id = R.id.text_title;
      textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      TextView tvDeviceTitle;
      id = R.id.tvDeviceTitle;
      tvDeviceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      // Argument order follows the $backing-1 constructor, not the order of the lookups.
      return new DeviceSetupBinding((ConstraintLayout) rootView, btnNext, checkBoxDevice,
          actionBar, imageDevice, llIsSetOver, rgDevice, textTitle, tvDeviceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Names the callers read, typed for activity_set_device_1 (and activity_calendar below).
  public ActionBarBinding getActionBar() { return (ActionBarBinding) actionBar; }
  public ConstraintLayout getRootLayout() { return (ConstraintLayout) root; }
  public Button getNextButton() { return (Button) btnNext; }
  /**
   * Returns null after inflateCalendar, which stores no RadioGroup.
   */
  public RadioGroup getDeviceRadioGroup() { return (RadioGroup) rgDevice; }
  /**
   * Returned as View so it fits both the RadioButton from inflate and the ImageView from
   * inflateCalendar.
   */
  public View getDeviceCheckBox() { return (View) checkBoxDevice; }
  public View getDeviceImage() { return (View) imageDevice; }
  public TextView getTitleText() { return (TextView) textTitle; }
  public TextView getDeviceTitleText() { return (TextView) tvDeviceTitle; }
  public LinearLayout getSetOverLayout() { return (LinearLayout) llIsSetOver; }
  public ActionBarBinding getClActionBar() { return (ActionBarBinding) actionBar; }
  /**
   * Reads the btnNext slot, where inflateCalendar puts imageBtnLeft.
   */
  public ImageView getImageBtnLeft() { return (ImageView) btnNext; }
  /**
   * Reads the checkBoxDevice slot, which holds imageBtnRight in the calendar shape.
   */
  public ImageView getImageBtnRight() { return (ImageView) checkBoxDevice; }
  /**
   * Reads the imageDevice slot, which holds the calendar grid.
   */
  public RecyclerView getGridCalendar() { return (RecyclerView) imageDevice; }
  public View getVOther() { return (View) llIsSetOver; }
  /**
   * Reads the textTitle slot, the same view as yearText in the calendar shape.
   */
  public TextView getTextViewCalendarYear() { return (TextView) textTitle; }
  /**
   * Reads the tvDeviceTitle slot, the same view as monthText in the calendar shape.
   */
  public TextView getTextViewCalendarMonth() { return (TextView) tvDeviceTitle; }
  // CalendarNavClickListener reads these two (set by inflateCalendar).
  public TextView yearText, monthText;

  /** activity_calendar, in the general shape ($backing 6). */
  public static DeviceSetupBinding inflateCalendar(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_calendar, null, false);
    int id;
    missingId: {
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);
      id = R.id.gridCalendar;
      // The generic findChildViewById takes its return type from the assignment target, so a view
      // of another class fails here with ClassCastException rather than the missing-view message.
      RecyclerView gridCalendar = ViewBindings.findChildViewById(rootView, id);
      if (gridCalendar == null) {
        break missingId;
      }
      id = R.id.imageBtnLeft;
      ImageView imageBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnLeft == null) {
        break missingId;
      }
      id = R.id.imageBtnRight;
      ImageView imageBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnRight == null) {
        break missingId;
      }
      id = R.id.textViewCalendarMonth;
      TextView textViewCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalendarMonth == null) {
        break missingId;
      }
      id = R.id.textViewCalendarYear;
      TextView textViewCalendarYear = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalendarYear == null) {
        break missingId;
      }
      id = R.id.vOther;
      View vOther = ViewBindings.findChildViewById(rootView, id);
      if (vOther == null) {
        break missingId;
      }
      // imageBtnLeft goes to btnNext, imageBtnRight to checkBoxDevice, gridCalendar to
      // imageDevice, vOther to llIsSetOver, the year text to textTitle and the month text to
      // tvDeviceTitle.
      DeviceSetupBinding binding = new DeviceSetupBinding((ViewGroup) rootView, imageBtnLeft,
          actionBar, imageBtnRight, gridCalendar, vOther, textViewCalendarYear,
          textViewCalendarMonth, null, 6);
      // Set after construction because the general constructor takes no alias arguments.
      binding.yearText = textViewCalendarYear;
      binding.monthText = textViewCalendarMonth;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
