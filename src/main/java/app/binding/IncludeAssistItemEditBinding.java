/*
 * Binds the include_assist_item_edit row, whose LinearLayout root holds an edit text and an icon,
 * and exposes those views again under llItem, icon and editText. Only bind exists, so the row must
 * already be inflated before it is called.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds include_assist_item_edit.xml. The root is llItem; FocusChangeListener names: icon (ivItem), editText (etItem). */
public final class IncludeAssistItemEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText etItem;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EditText editText;

  private IncludeAssistItemEditBinding(@NonNull LinearLayout root, @NonNull EditText etItem, @NonNull ImageView ivItem) {
    this.root = root;
    this.etItem = etItem;
    this.ivItem = ivItem;
    // llItem is the root itself. bind never searches for an llItem id, so the root may carry any
    // id.
    this.llItem = (LinearLayout) root;
    this.icon = ivItem;
    this.editText = etItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludeAssistItemEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // etItem is checked before ivItem, so when both are absent the message names etItem.
      id = R.id.etItem;
      EditText etItem = ViewBindings.findChildViewById(rootView, id);
      if (etItem == null) {
        break missingId;
      }

      id = R.id.ivItem;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw even when both children exist.
      return new IncludeAssistItemEditBinding((LinearLayout) rootView, etItem, ivItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
