/*
 * Binds one input row made of an EditText, an arrow ImageView and a LinearLayout. bindWeight and
 * bindHeight run the same lookup with different ids, so one class serves both the weight row and
 * the height row. Each throws NullPointerException naming the first id not found, then sets root
 * through withRoot. The constructor copies the three views into inputField, arrowIcon and
 * fieldLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnonia.myangel.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class WearerMeasureBinding implements ViewBinding {
  // Set by bind; null for a binding built with the constructor.
  public LinearLayout root;

  public final EditText editText;

  public final ImageView ivArrow;

  public final LinearLayout layout;

  public WearerMeasureBinding(EditText editText, ImageView ivArrow, LinearLayout layout) {
    this.editText = editText;
    this.ivArrow = ivArrow;
    this.layout = layout;
    inputField = editText;
    arrowIcon = ivArrow;
    fieldLayout = layout;
  }

  /**
   * Looks up etWearerWeight, ivArrWeight and llWearerWeight in that order; if the first two are
   * both absent, the message names etWearerWeight.
   */
  public static WearerMeasureBinding bindWeight(View rootView) {
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      EditText editText;
      id = R.id.etWearerWeight;
      editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      ImageView ivArrow;
      id = R.id.ivArrWeight;
      ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      LinearLayout layout;
      id = R.id.llWearerWeight;
      layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The cast comes after all three lookups passed.
      LinearLayout root = (LinearLayout) rootView;
      return new WearerMeasureBinding(editText, ivArrow, layout).withRoot(root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Same steps as bindWeight with the height ids, so a change to one method needs the same change
   * in the other.
   */
  public static WearerMeasureBinding bindHeight(View rootView) {
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      EditText editText;
      id = R.id.etWearerHeight;
      editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      ImageView ivArrow;
      id = R.id.ivArrHeight;
      ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      LinearLayout layout;
      id = R.id.llWearerHeight;
      layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;
      return new WearerMeasureBinding(editText, ivArrow, layout).withRoot(root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override public LinearLayout getRoot() { return root; }

  // Names the callers read for the same views.
  public EditText inputField;
  public ImageView arrowIcon;
  public LinearLayout fieldLayout;

  /**
   * Private; only the two bind methods set root, and they return the instance it hands back.
   */
  private WearerMeasureBinding withRoot(LinearLayout root) {
    this.root = root;
    return this;
  }
}
