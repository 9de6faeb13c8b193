/*
 * Gives typed access to the add tile of the fence list: an add icon and a sample image under a
 * LinearLayout root. inflate creates the tile from its layout and calls bind. bind resolves both
 * images by id, or throws naming the first absent one.
 */
package com.solnonia.myangel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds adapter_list_fence_add.xml. */
public final class AdapterListFenceAddBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivSample;

  private AdapterListFenceAddBinding(@NonNull LinearLayout root, @NonNull ImageView ivAdd, @NonNull ImageView ivSample) {
    this.root = root;
    this.ivAdd = ivAdd;
    this.ivSample = ivSample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterListFenceAddBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Because the tile is attached with a manual addView,
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_list_fence_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterListFenceAddBinding bind(@NonNull View rootView) {
    int id;
    // ivAdd is checked before ivSample, so if both are absent only ivAdd is named in the error.
    missingId: {
      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivSample;
      ImageView ivSample = ViewBindings.findChildViewById(rootView, id);
      if (ivSample == null) {
        break missingId;
      }

      return new AdapterListFenceAddBinding((LinearLayout) rootView, ivAdd, ivSample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
