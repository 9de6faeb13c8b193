/*
 * Gives typed, non-null references to the views of the account-info layout, so callers read fields
 * instead of searching the view tree. inflate builds the layout from
 * R.layout.activity_account_info, adds it to a parent when asked, and passes the new root to bind.
 * bind looks up every required child by id in a fixed order and wraps the included action bar in
 * its own ActionBarBinding. Only then does it call the private constructor, so a finished binding
 * never holds a missing view. The first id that is not found ends the search with a
 * NullPointerException naming that id.
 */
package databinding;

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

/** Binds activity_account_info.xml. */
public final class ActivityAccountInfoBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, the same object getRoot returns; bind requires it to be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * A binding built from the included action-bar view, not the view itself; its own children are
   * reached through it.
   */
  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final LinearLayout llFamilySetup;

  @NonNull
  public final LinearLayout llFamilySetupWithLine;

  @NonNull
  public final LinearLayout llSetChangePwd;

  @NonNull
  public final LinearLayout llSetChangeWithLine;

  @NonNull
  public final LinearLayout llSetLogout;

  @NonNull
  public final TextView tvAccountPhone;

  @NonNull
  public final TextView tvFamilySetup;

  @NonNull
  public final TextView tvSetChangePwd;

  @NonNull
  public final TextView tvSetLogout;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after its
   * lookup has succeeded.
   */
  private ActivityAccountInfoBinding(@NonNull LinearLayout root, @NonNull ActionBarBinding clActionBar, @NonNull LinearLayout llFamilySetup, @NonNull LinearLayout llFamilySetupWithLine, @NonNull LinearLayout llSetChangePwd, @NonNull LinearLayout llSetChangeWithLine, @NonNull LinearLayout llSetLogout, @NonNull TextView tvAccountPhone, @NonNull TextView tvFamilySetup, @NonNull TextView tvSetChangePwd, @NonNull TextView tvSetLogout) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.llFamilySetup = llFamilySetup;
    this.llFamilySetupWithLine = llFamilySetupWithLine;
    this.llSetChangePwd = llSetChangePwd;
    this.llSetChangeWithLine = llSetChangeWithLine;
    this.llSetLogout = llSetLogout;
    this.tvAccountPhone = tvAccountPhone;
    this.tvFamilySetup = tvFamilySetup;
    this.tvSetChangePwd = tvSetChangePwd;
    this.tvSetLogout = tvSetLogout;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the view gets no layout params from a parent
    // and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than parent, while parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_account_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountInfoBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so after a break the error message can name the view
    // that was missing.
    int id;
    // Any break out of this labeled block skips the constructor and falls through to the throw
    // below.
    missingId: {
      id = R.id.clActionBar;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no descendant has the id.
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      // The include is bound as soon as it is found; a failure inside ActionBarBinding.bind stops
      // this method before the remaining lookups.
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.llFamilySetup;
      LinearLayout llFamilySetup = ViewBindings.findChildViewById(rootView, id);
      if (llFamilySetup == null) {
        break missingId;
      }

      id = R.id.llFamilySetupWithLine;
      LinearLayout llFamilySetupWithLine = ViewBindings.findChildViewById(rootView, id);
      if (llFamilySetupWithLine == null) {
        break missingId;
      }

      id = R.id.llSetChangePwd;
      LinearLayout llSetChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (llSetChangePwd == null) {
        break missingId;
      }

      id = R.id.llSetChangeWithLine;
      LinearLayout llSetChangeWithLine = ViewBindings.findChildViewById(rootView, id);
      if (llSetChangeWithLine == null) {
        break missingId;
      }

      id = R.id.llSetLogout;
      LinearLayout llSetLogout = ViewBindings.findChildViewById(rootView, id);
      if (llSetLogout == null) {
        break missingId;
      }

      id = R.id.tvAccountPhone;
      TextView tvAccountPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountPhone == null) {
        break missingId;
      }

      id = R.id.tvFamilySetup;
      TextView tvFamilySetup = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilySetup == null) {
        break missingId;
      }

      id = R.id.tvSetChangePwd;
      TextView tvSetChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (tvSetChangePwd == null) {
        break missingId;
      }

      id = R.id.tvSetLogout;
      TextView tvSetLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvSetLogout == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout, and this
      // happens only after every lookup has succeeded.
      return new ActivityAccountInfoBinding((LinearLayout) rootView, clActionBar, llFamilySetup, llFamilySetupWithLine, llSetChangePwd, llSetChangeWithLine, llSetLogout, tvAccountPhone, tvFamilySetup, tvSetChangePwd, tvSetLogout);
    }
    // getResourceName gives the full resource name, so a missing llSetLogout produces a message
    // ending in ":id/llSetLogout".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; the ids after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
