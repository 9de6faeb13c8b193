/*
 * Gives typed access to the add row of the assist contact edit list: its ConstraintLayout root,
 * the OK button and the inner add area. inflate creates the row from its layout and passes it to
 * bind. bind finds each child by id and fails on the first one that is absent.
 */
package com.solnonia.myangel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds adapter_assist_contact_edit_add.xml. */
public final class AdapterAssistContactEditAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ConstraintLayout clAdd;

  private AdapterAssistContactEditAddBinding(@NonNull ConstraintLayout root, @NonNull Button btnOk, @NonNull ConstraintLayout clAdd) {
    this.root = root;
    this.btnOk = btnOk;
    this.clAdd = clAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterAssistContactEditAddBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row the parent's layout params.
    // When attachToParent is true the row is added by hand, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_assist_contact_edit_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAssistContactEditAddBinding bind(@NonNull View rootView) {
    int id;
    // On a missing child the break leaves id set to that child's id, and the thrown message
    // carries its resource name. btnOk is checked before clAdd.
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.clAdd;
      ConstraintLayout clAdd = ViewBindings.findChildViewById(rootView, id);
      if (clAdd == null) {
        break missingId;
      }

      return new AdapterAssistContactEditAddBinding((ConstraintLayout) rootView, btnOk, clAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
