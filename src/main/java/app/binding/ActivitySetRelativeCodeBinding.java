/*
 * Binds the set-relative-code layout: an action bar include, two buttons, an image, a code
 * container and three text views. bind resolves the eight children in order and throws with the
 * resource name of the first missing one. The private constructor keeps each view under its id
 * name and under a second name, and two plain getters hand out two of those second names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds activity_set_relative_code.xml. SetRelativeCodeActivity reads the DeviceSetupBinding names: nextButton (btnGetCode), deviceCheckBox (btnShare), titleText (tvAuthNumber), deviceTitleText (tvAuthCode), deviceImage (ivCodeValid), deviceRadioGroup (tvCountdown), setOverLayout (llCode). */
public final class ActivitySetRelativeCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final Button btnGetCode;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final ImageView ivCodeValid;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final TextView tvAuthCode;

  @NonNull
  public final TextView tvAuthNumber;

  @NonNull
  public final TextView tvCountdown;

  /**
   * Every second-name field below holds the same object as an id-named field, so text or
   * visibility set through one shows through the other.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button deviceCheckBox;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView deviceTitleText;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView deviceRadioGroup;

  @NonNull
  public final LinearLayout setOverLayout;

  /**
   * Receives only views that bind has already found, so none of the sixteen view fields can be
   * null once construction finishes.
   */
  private ActivitySetRelativeCodeBinding(@NonNull ConstraintLayout root, @NonNull ActionBarBinding clActionBar, @NonNull Button btnGetCode, @NonNull Button btnShare, @NonNull ImageView ivCodeValid, @NonNull LinearLayout llCode, @NonNull TextView tvAuthCode, @NonNull TextView tvAuthNumber, @NonNull TextView tvCountdown) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.btnGetCode = btnGetCode;
    this.btnShare = btnShare;
    this.ivCodeValid = ivCodeValid;
    this.llCode = llCode;
    this.tvAuthCode = tvAuthCode;
    this.tvAuthNumber = tvAuthNumber;
    this.tvCountdown = tvCountdown;
    this.actionBar = clActionBar;
    this.nextButton = btnGetCode;
    this.deviceCheckBox = btnShare;
    this.titleText = tvAuthNumber;
    this.deviceTitleText = tvAuthCode;
    this.deviceImage = ivCodeValid;
    this.deviceRadioGroup = tvCountdown;
    this.setOverLayout = llCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  // RelativeCodeClickListener reads the code through these.
  public TextView getTitleText() {
    // Returns tvAuthNumber, the same object as the titleText field. Unlike the fields, this getter
    // carries no @NonNull annotation.
    return titleText;
  }

  public TextView getDeviceTitleText() {
    // Returns tvAuthCode. Both getters only read fields set once in the constructor, so they
    // cannot return null after bind succeeds.
    return deviceTitleText;
  }

  @NonNull
  public static ActivitySetRelativeCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetRelativeCodeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_relative_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetRelativeCodeBinding bind(@NonNull View rootView) {
    int id;
    // A missing id breaks out of this labeled block with id still set to it. The throw after the
    // block is the only exit for failures.
    missingId: {
      id = R.id.clActionBar;
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      // The include is bound before any other view; if its id is absent, the rest are never looked
      // up.
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.btnGetCode;
      // Typed through generic inference, so a view with this id that is not a Button throws
      // ClassCastException instead of the missing-view error.
      Button btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ivCodeValid;
      ImageView ivCodeValid = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeValid == null) {
        break missingId;
      }

      id = R.id.llCode;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.tvAuthCode;
      TextView tvAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthCode == null) {
        break missingId;
      }

      id = R.id.tvAuthNumber;
      TextView tvAuthNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthNumber == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. Any other root type throws ClassCastException.
      return new ActivitySetRelativeCodeBinding((ConstraintLayout) rootView, clActionBar, btnGetCode, btnShare, ivCodeValid, llCode, tvAuthCode, tvAuthNumber, tvCountdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with btnShare absent, clActionBar and btnGetCode are found, then the block breaks
    // and the message names id/btnShare.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
