/*
 * Gives typed access to one fence list row: a check box, an image, a set-fence container and a
 * text, all under a LinearLayout root. inflate builds the row and passes its root to bind, which
 * resolves the four children by id in field order. A binding exists only when all four are found.
 * Otherwise bind throws with the resource name of the first missing one.
 */
package com.solnonia.myangel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds adapter_list_fence.xml. */
public final class AdapterListFenceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CheckBox checkBoxDrop;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llSetFence;

  @NonNull
  public final TextView text;

  private AdapterListFenceBinding(@NonNull LinearLayout root, @NonNull CheckBox checkBoxDrop, @NonNull ImageView image, @NonNull LinearLayout llSetFence, @NonNull TextView text) {
    this.root = root;
    this.checkBoxDrop = checkBoxDrop;
    this.image = image;
    this.llSetFence = llSetFence;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterListFenceBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row its layout params from that parent.
    // The next step attaches it, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.adapter_list_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterListFenceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup and kept after a break, which tells the code after the
    // block which child was missing. The order is check box, image, set-fence, text.
    missingId: {
      id = R.id.checkBoxDrop;
      CheckBox checkBoxDrop = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDrop == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.llSetFence;
      LinearLayout llSetFence = ViewBindings.findChildViewById(rootView, id);
      if (llSetFence == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new AdapterListFenceBinding((LinearLayout) rootView, checkBoxDrop, image, llSetFence, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
