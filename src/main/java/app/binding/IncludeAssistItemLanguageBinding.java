/*
 * Binds the include_assist_item_language row: a LinearLayout root holding an edit text and a text
 * view. bind finds both children, and the constructor also exposes them as languageSummary and
 * otherLanguageInput. The row must be inflated before bind is called. bind throws naming the first
 * of etItem and tvItem that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds include_assist_item_language.xml. The root is llItem; listener names: languageSummary (tvItem), otherLanguageInput (etItem). */
public final class IncludeAssistItemLanguageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText etItem;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView languageSummary;

  @NonNull
  public final EditText otherLanguageInput;

  private IncludeAssistItemLanguageBinding(@NonNull LinearLayout root, @NonNull EditText etItem, @NonNull TextView tvItem) {
    this.root = root;
    this.etItem = etItem;
    this.tvItem = tvItem;
    // llItem and root are one object. The root is never searched by id, so whatever id an include
    // gives it does not matter here.
    this.llItem = (LinearLayout) root;
    this.languageSummary = tvItem;
    this.otherLanguageInput = etItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludeAssistItemLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides the message: with etItem absent, the exception names etItem whether
      // or not tvItem exists.
      id = R.id.etItem;
      EditText etItem = ViewBindings.findChildViewById(rootView, id);
      if (etItem == null) {
        break missingId;
      }

      id = R.id.tvItem;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException even when both
      // children exist.
      return new IncludeAssistItemLanguageBinding((LinearLayout) rootView, etItem, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
