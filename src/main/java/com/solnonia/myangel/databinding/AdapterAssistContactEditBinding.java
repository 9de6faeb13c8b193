/*
 * Gives typed access to one editable contact row: name and phone inputs, a trash icon, the edit
 * and relationship containers and a title. inflate builds the row and passes it to bind, which
 * looks up all six children by id in field order. The binding exists only when every child is
 * found; a single absent child makes bind throw instead of returning a partial binding. The root
 * must be a LinearLayout because bind casts it.
 */
package com.solnonia.myangel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds adapter_assist_contact_edit.xml. */
public final class AdapterAssistContactEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText etContactName;

  @NonNull
  public final EditText etContactPhone;

  @NonNull
  public final ImageView ivTrash;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llRelationship;

  @NonNull
  public final TextView tvContactTitle;

  private AdapterAssistContactEditBinding(@NonNull LinearLayout root, @NonNull EditText etContactName, @NonNull EditText etContactPhone, @NonNull ImageView ivTrash, @NonNull LinearLayout llEdit, @NonNull LinearLayout llRelationship, @NonNull TextView tvContactTitle) {
    this.root = root;
    this.etContactName = etContactName;
    this.etContactPhone = etContactPhone;
    this.ivTrash = ivTrash;
    this.llEdit = llEdit;
    this.llRelationship = llRelationship;
    this.tvContactTitle = tvContactTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterAssistContactEditBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only and attaching happens in the next step, so a null
    // parent is allowed only with attachToParent false.
    View root = inflater.inflate(R.layout.adapter_assist_contact_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAssistContactEditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the break carries the failing id to the message below. The
    // order is name, phone, trash, edit, relationship, title; if both phone and title are missing,
    // only etContactPhone is reported.
    missingId: {
      id = R.id.etContactName;
      EditText etContactName = ViewBindings.findChildViewById(rootView, id);
      if (etContactName == null) {
        break missingId;
      }

      id = R.id.etContactPhone;
      EditText etContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (etContactPhone == null) {
        break missingId;
      }

      id = R.id.ivTrash;
      ImageView ivTrash = ViewBindings.findChildViewById(rootView, id);
      if (ivTrash == null) {
        break missingId;
      }

      id = R.id.llEdit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.llRelationship;
      LinearLayout llRelationship = ViewBindings.findChildViewById(rootView, id);
      if (llRelationship == null) {
        break missingId;
      }

      id = R.id.tvContactTitle;
      TextView tvContactTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContactTitle == null) {
        break missingId;
      }

      return new AdapterAssistContactEditBinding((LinearLayout) rootView, etContactName, etContactPhone, ivTrash, llEdit, llRelationship, tvContactTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the error shows the
    // layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
