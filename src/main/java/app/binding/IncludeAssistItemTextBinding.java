/*
 * Binds the include_assist_item_text row, a LinearLayout root with one text view, and also exposes
 * that text view as genderText. bind is the only entry point, so the row must already be inflated.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds include_assist_item_text.xml. The root is llItem (its include id replaces the id); genderText is a listener's name for tvItem. */
public final class IncludeAssistItemTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView genderText;

  private IncludeAssistItemTextBinding(@NonNull LinearLayout root, @NonNull TextView tvItem) {
    this.root = root;
    this.tvItem = tvItem;
    // llItem is the root itself, taken without any id lookup, so llItem and root are always the
    // same object.
    this.llItem = (LinearLayout) root;
    this.genderText = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludeAssistItemTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvItem is the one required child. If it is absent, the exception names tvItem.
      id = R.id.tvItem;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new IncludeAssistItemTextBinding((LinearLayout) rootView, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
