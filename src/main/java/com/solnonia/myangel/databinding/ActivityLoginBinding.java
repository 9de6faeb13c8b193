/*
 * Binds activity_login to its root ConstraintLayout, the two login buttons and the vertical
 * guideline. inflate builds the layout without attaching it and then calls bind. bind checks the
 * three ids in a fixed order and stops at the first one that is missing.
 */
package com.solnonia.myangel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds activity_login.xml. */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button btnFamilyLogin;

  @NonNull
  public final Button btnTwmLogin;

  /**
   * A layout guide with no drawing of its own, kept here because bind requires its id.
   */
  @NonNull
  public final Guideline guidelineVertical;

  private ActivityLoginBinding(@NonNull ConstraintLayout root, @NonNull Button btnFamilyLogin, @NonNull Button btnTwmLogin, @NonNull Guideline guidelineVertical) {
    this.root = root;
    this.btnFamilyLogin = btnFamilyLogin;
    this.btnTwmLogin = btnTwmLogin;
    this.guidelineVertical = guidelineVertical;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind sees the layout's root. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of checks: btnFamilyLogin, then btnTwmLogin, then guidelineVertical. Only the first
      // missing one is reported.
      id = R.id.btnFamilyLogin;
      Button btnFamilyLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyLogin == null) {
        break missingId;
      }

      id = R.id.btnTwmLogin;
      Button btnTwmLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnTwmLogin == null) {
        break missingId;
      }

      id = R.id.guidelineVertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's top
      // element is any other type.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnFamilyLogin, btnTwmLogin, guidelineVertical);
    }
    // id still holds the failed lookup. Example: with btnTwmLogin absent, getResourceName gives a
    // name ending in "id/btnTwmLogin", and that appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
