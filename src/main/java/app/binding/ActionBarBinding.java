/*
 * Wraps an action bar view tree whose root is an AppBarLayout and exposes its children under many
 * names. bind casts the root and looks up eight required children by id in a fixed order. If all
 * are found it passes them to the first constructor; otherwise it throws NullPointerException
 * naming the first id not found. The three constructors put different widget types into the same
 * fields, so most fields are typed View or Object and the getters cast back. The first and third
 * constructors also copy the board and done TextViews into the four alias fields; the second
 * leaves them null.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.solnonia.myangel.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActionBarBinding implements ViewBinding {
  /**
   * Typed View so one field can hold the ImageView from bind or the LinearLayout the second and
   * third constructors pass.
   */
  public final View ivActionBarTip;

  /**
   * An AppBarLayout when built by bind, an EditText with the second constructor and a Button with
   * the third.
   */
  public final View root;

  public final View appBarLayout;

  public final ImageView ivActionBarBack;

  public final View ivActionBarTrash;

  /**
   * Object because the third constructor stores a nested ActionBarBinding here; getActionBar casts
   * that back, while getCalendarIcon and getIvSetting cast to the ImageView the first constructor
   * stores.
   */
  public final Object ivActionBarCalendar;

  public final View tvActionBarDone;

  public final View tvActionBarTitle;

  public final ConstraintLayout clActionBarParent;

  public final TextView tvActionBarBoard;

  public ActionBarBinding(AppBarLayout root, AppBarLayout appBarLayout,
      ConstraintLayout clActionBarParent, ImageView ivActionBarBack,
      ImageView ivActionBarCalendar, ImageView ivActionBarTip, ImageView ivActionBarTrash,
      TextView tvActionBarBoard, TextView tvActionBarDone, TextView tvActionBarTitle) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.clActionBarParent = clActionBarParent;
    this.ivActionBarBack = ivActionBarBack;
    this.ivActionBarCalendar = ivActionBarCalendar;
    this.ivActionBarTip = ivActionBarTip;
    this.ivActionBarTrash = ivActionBarTrash;
    this.tvActionBarBoard = tvActionBarBoard;
    this.tvActionBarDone = tvActionBarDone;
    this.tvActionBarTitle = tvActionBarTitle;
    // Both alias pairs point at the same TextViews as tvActionBarBoard and tvActionBarDone, so a
    // listener reading boardText or editButton sees the one board view.
    boardText = editButton = tvActionBarBoard;
    doneText = doneView = tvActionBarDone;
  }

  public static ActionBarBinding bind(View rootView) {
    // The cast runs before any lookup, so a root that is not an AppBarLayout fails with
    // ClassCastException rather than the missing-view message.
    AppBarLayout appBar = (AppBarLayout) rootView;
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null.
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      ConstraintLayout clActionBarParent;
      id = R.id.clActionBarParent;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when rootView is not a ViewGroup or no descendant has the id.
      clActionBarParent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clActionBarParent == null) {
        break missingId;
      }

      ImageView ivActionBarBack;
      id = R.id.ivActionBarBack;
      ivActionBarBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivActionBarBack == null) {
        break missingId;
      }

      ImageView ivActionBarCalendar;
      id = R.id.ivActionBarCalendar;
      ivActionBarCalendar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivActionBarCalendar == null) {
        break missingId;
      }

      ImageView ivActionBarTip;
      id = R.id.ivActionBarTip;
      ivActionBarTip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivActionBarTip == null) {
        break missingId;
      }

      ImageView ivActionBarTrash;
      id = R.id.ivActionBarTrash;
      ivActionBarTrash = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivActionBarTrash == null) {
        break missingId;
      }

      TextView tvActionBarBoard;
      id = R.id.tvActionBarBoard;
      tvActionBarBoard = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActionBarBoard == null) {
        break missingId;
      }

      TextView tvActionBarDone;
      id = R.id.tvActionBarDone;
      tvActionBarDone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActionBarDone == null) {
        break missingId;
      }

      TextView tvActionBarTitle;
      id = R.id.tvActionBarTitle;
      tvActionBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActionBarTitle == null) {
        break missingId;
      }

      // The same AppBarLayout fills both root and appBarLayout, so getRoot and getRootAppBar
      // return the view bind received.
      return new ActionBarBinding(appBar, appBar, clActionBarParent, ivActionBarBack,
          ivActionBarCalendar, ivActionBarTip, ivActionBarTrash, tvActionBarBoard,
          tvActionBarDone, tvActionBarTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so with ivActionBarTip
    // absent the message ends in that view's package-qualified name, such as
    // <package>:id/ivActionBarTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Second shape: EditTexts in root and appBarLayout and LinearLayouts in the tip, trash,
   * calendar, done and title slots; the four TextView alias fields stay null.
   */
  public ActionBarBinding(LinearLayout ivActionBarTip, EditText root, EditText appBarLayout,
      ImageView ivActionBarBack, LinearLayout ivActionBarTrash, LinearLayout ivActionBarCalendar,
      LinearLayout tvActionBarDone, LinearLayout tvActionBarTitle,
      ConstraintLayout clActionBarParent, TextView tvActionBarBoard) {
    this.ivActionBarTip = ivActionBarTip;
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.ivActionBarBack = ivActionBarBack;
    this.ivActionBarTrash = ivActionBarTrash;
    this.ivActionBarCalendar = ivActionBarCalendar;
    this.tvActionBarDone = tvActionBarDone;
    this.tvActionBarTitle = tvActionBarTitle;
    this.clActionBarParent = clActionBarParent;
    this.tvActionBarBoard = tvActionBarBoard;
  }

  /**
   * Third shape: the calendar slot holds a nested ActionBarBinding and appBarLayout a CheckBox,
   * the types getActionBar and getAppBar cast to; the alias fields are set as in the first
   * constructor.
   */
  public ActionBarBinding(ConstraintLayout clActionBarParent, Button root, CheckBox appBarLayout,
      ActionBarBinding ivActionBarCalendar, ImageView ivActionBarBack,
      LinearLayout ivActionBarTip, LinearLayout ivActionBarTrash, TextView tvActionBarBoard,
      TextView tvActionBarDone, TextView tvActionBarTitle) {
    this.clActionBarParent = clActionBarParent;
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.ivActionBarCalendar = ivActionBarCalendar;
    this.ivActionBarBack = ivActionBarBack;
    this.ivActionBarTip = ivActionBarTip;
    this.ivActionBarTrash = ivActionBarTrash;
    this.tvActionBarBoard = tvActionBarBoard;
    this.tvActionBarDone = tvActionBarDone;
    this.tvActionBarTitle = tvActionBarTitle;
    boardText = editButton = tvActionBarBoard;
    doneText = doneView = tvActionBarDone;
  }

  // Names the Java listeners read as fields (set by the bind and assist-find shapes).
  public TextView boardText, editButton, doneText, doneView;

  // Names the callers read, for the same views.
  @Override public View getRoot() { return root; }
  public View getRootAppBar() { return root; }
  /**
   * The cast matches the CheckBox the third constructor stores.
   */
  public CheckBox getAppBar() { return (CheckBox) appBarLayout; }
  public ActionBarBinding getActionBar() { return (ActionBarBinding) ivActionBarCalendar; }
  public ConstraintLayout getParentLayout() { return clActionBarParent; }
  public ConstraintLayout getLayoutActionBar() { return clActionBarParent; }
  public ConstraintLayout getIncludeAppBar() { return clActionBarParent; }
  /**
   * This and the next three names all return the one ivActionBarBack field, an ImageView in every
   * shape.
   */
  public ImageView getBackIcon() { return ivActionBarBack; }
  public ImageView getIvBack() { return ivActionBarBack; }
  public ImageView getBtnBack() { return ivActionBarBack; }
  public ImageView getIvBackActionBar() { return ivActionBarBack; }
  public ImageView getCalendarIcon() { return (ImageView) ivActionBarCalendar; }
  public ImageView getTipIcon() { return (ImageView) ivActionBarTip; }
  public ImageView getIvSetting() { return (ImageView) ivActionBarCalendar; }
  public ImageView getIvShareActionBar() { return (ImageView) ivActionBarTip; }
  public ImageView getTrashIcon() { return (ImageView) ivActionBarTrash; }
  public ImageView getIvMore() { return (ImageView) ivActionBarTrash; }
  public TextView getTvRelativeModifyActionBar() { return tvActionBarBoard; }
  /**
   * The done slot holds a TextView in the first and third shapes and a LinearLayout in the second.
   */
  public TextView getTvDoneRelativeActionBar() { return (TextView) tvActionBarDone; }
  public TextView getTitleText() { return (TextView) tvActionBarTitle; }
  public TextView getTvTitle() { return (TextView) tvActionBarTitle; }
}
