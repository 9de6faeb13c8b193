/*
 * Binds a LinearLayout row holding a LinearLayout llWearerGender and a TextView tvWearerGender.
 * bind finds both, throws NullPointerException naming the first one not found, and sets root
 * through withRoot after construction. The constructor copies both views into genderLayout and
 * genderText.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.myangel.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class WearerGenderBinding implements ViewBinding {
  // Set by bind; null for a binding built with the constructor.
  public LinearLayout root;

  public final LinearLayout llWearerGender;

  public final TextView tvWearerGender;

  public WearerGenderBinding(LinearLayout llWearerGender, TextView tvWearerGender) {
    this.llWearerGender = llWearerGender;
    this.tvWearerGender = tvWearerGender;
    genderLayout = llWearerGender;
    genderText = tvWearerGender;
  }

  public static WearerGenderBinding bind(View rootView) {
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      LinearLayout llWearerGender;
      id = R.id.llWearerGender;
      llWearerGender = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWearerGender == null) {
        break missingId;
      }

      TextView tvWearerGender;
      id = R.id.tvWearerGender;
      tvWearerGender = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWearerGender == null) {
        break missingId;
      }

      // The root is cast only after both children were found.
      LinearLayout root = (LinearLayout) rootView;
      // withRoot returns the same instance, so the chain yields the binding with root set.
      return new WearerGenderBinding(llWearerGender, tvWearerGender).withRoot(root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override public LinearLayout getRoot() { return root; }

  // Names the callers read for the same views.
  public LinearLayout genderLayout;
  public TextView genderText;

  /**
   * Private, so bind is the only path that sets root.
   */
  private WearerGenderBinding withRoot(LinearLayout root) {
    this.root = root;
    return this;
  }
}
