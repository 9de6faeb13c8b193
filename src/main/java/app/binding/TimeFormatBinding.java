/*
 * Binds activity_set_device_time_format. inflate looks up ten ids in order and throws
 * NullPointerException naming the first one not found. Otherwise it builds the binding with the
 * second constructor, which also points twelveHourRadio and firstFormatOption at rb1 and
 * twentyFourHourRadio at rb2. Fields are typed View where the three constructors store different
 * widgets. The third constructor's widgets are read back through getSwipeRefresh, getMainContent,
 * getSubscription, getNoAddDevice and getAddDevice. The radio alias fields stay null with the
 * first and third constructors.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solnonia.myangel.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TimeFormatBinding implements ViewBinding {
  public final LinearLayout llTwelve;

  public final ConstraintLayout root;

  public final ActionBarBinding actionBar;

  public final LinearLayout llTwentyFour;

  public final TextView tvTwelve;

  public final TextView tvTwentyFour;

  public final View btnDone;

  public final View rb1;

  public final View rb2;

  public final View view1;

  public final View view3;

  /**
   * First shape: LinearLayouts in btnDone, rb1 and rb2 and TextViews in view1 and view3.
   */
  public TimeFormatBinding(ConstraintLayout root, ActionBarBinding actionBar,
      LinearLayout llTwelve, LinearLayout llTwentyFour, LinearLayout btnDone,
      LinearLayout rb1, LinearLayout rb2, TextView tvTwelve, TextView tvTwentyFour,
      TextView view1, TextView view3) {
    this.root = root;
    this.actionBar = actionBar;
    this.llTwelve = llTwelve;
    this.llTwentyFour = llTwentyFour;
    this.btnDone = btnDone;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.tvTwelve = tvTwelve;
    this.tvTwentyFour = tvTwentyFour;
    this.view1 = view1;
    this.view3 = view3;
  }

  /**
   * Second shape, used by inflate; the button parameter is stored as btnDone.
   */
  public TimeFormatBinding(ConstraintLayout root, Button button,
      ActionBarBinding actionBar, LinearLayout llTwelve,
      LinearLayout llTwentyFour, RadioButton rb1, RadioButton rb2,
      TextView tvTwelve, TextView tvTwentyFour, View view1,
      View view3) {
    this.root = root;
    this.btnDone = button;
    this.actionBar = actionBar;
    this.llTwelve = llTwelve;
    this.llTwentyFour = llTwentyFour;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.tvTwelve = tvTwelve;
    this.tvTwentyFour = tvTwentyFour;
    this.view1 = view1;
    this.view3 = view3;
    // twelveHourRadio and firstFormatOption are the same RadioButton as rb1.
    twelveHourRadio = firstFormatOption = rb1;
    twentyFourHourRadio = rb2;
  }

  /**
   * Third shape: a ConstraintLayout in btnDone, ImageViews in rb1 and rb2, a RecyclerView in view1
   * and a SwipeRefreshLayout in view3.
   */
  public TimeFormatBinding(LinearLayout llTwelve, ConstraintLayout root,
      ActionBarBinding actionBar, ConstraintLayout btnDone, ImageView rb1, ImageView rb2,
      LinearLayout llTwentyFour, RecyclerView view1, SwipeRefreshLayout view3,
      TextView tvTwelve, TextView tvTwentyFour) {
    this.llTwelve = llTwelve;
    this.root = root;
    this.actionBar = actionBar;
    this.btnDone = btnDone;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.llTwentyFour = llTwentyFour;
    this.view1 = view1;
    this.view3 = view3;
    this.tvTwelve = tvTwelve;
    this.tvTwentyFour = tvTwentyFour;
  }

  public static TimeFormatBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_set_device_time_format, null, false);
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      Button btnSave;
      id = R.id.btnDone;
      // btnSave is the view with id btnDone and ends up in the btnDone field.
      btnSave = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      View clActionBar;
      id = R.id.clActionBar;
      clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      // Bound right after its lookup, so a view missing inside the action bar is reported before
      // llTwelve and the later ids are checked.
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);

      LinearLayout llTwelve;
      id = R.id.llTwelve;
      llTwelve = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTwelve == null) {
        break missingId;
      }

      LinearLayout llTwentyFour;
      id = R.id.llTwentyFour;
      llTwentyFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTwentyFour == null) {
        break missingId;
      }

      RadioButton rb1;
      id = R.id.rb1;
      rb1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      RadioButton rb2;
      id = R.id.rb2;
      rb2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      TextView tvTwelve;
      id = R.id.tvTwelve;
      tvTwelve = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTwelve == null) {
        break missingId;
      }

      TextView tvTwentyFour;
      id = R.id.tvTwentyFour;
      tvTwentyFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTwentyFour == null) {
        break missingId;
      }

      View view1;
      // The resource ids are view_1 and view_3, with underscores.
      id = R.id.view_1;
      view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      View view3;
      id = R.id.view_3;
      view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast runs only after all ten lookups passed.
      return new TimeFormatBinding((ConstraintLayout) rootView, btnSave, actionBar, llTwelve,
          llTwentyFour, rb1, rb2, tvTwelve, tvTwentyFour, view1, view3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override public ConstraintLayout getRoot() { return root; }

  // The listeners read these as fields (set by the inflate shape).
  public RadioButton twelveHourRadio, twentyFourHourRadio, firstFormatOption;

  // Names the time format and lock mode screens read.
  public ConstraintLayout getRootLayout() { return root; }
  /**
   * Casts to Button, the type the inflate shape stores; the other shapes store a LinearLayout or a
   * ConstraintLayout there.
   */
  public Button getDoneButton() { return (Button) btnDone; }
  public TextView getTwelveHourText() { return tvTwelve; }
  public TextView getTwentyFourHourText() { return tvTwentyFour; }
  // Names DeviceManagementActivity reads (the third shape).
  public View getSwipeRefresh() { return view3; }
  /**
   * Same root as getRoot, typed as View.
   */
  public View getMainContent() { return root; }
  /**
   * Reads the llTwentyFour slot.
   */
  public View getSubscription() { return llTwentyFour; }
  /**
   * Reads the btnDone slot, a ConstraintLayout in the third shape.
   */
  public View getNoAddDevice() { return btnDone; }
  /**
   * Reads the rb2 slot, an ImageView in the third shape.
   */
  public View getAddDevice() { return rb2; }
}
