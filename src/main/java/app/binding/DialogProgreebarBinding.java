/*
 * Binds the dialog_progreebar layout: a CardView root and the single tv_info text view. bind finds
 * the text view after either inflate overload builds the tree, and throws a NullPointerException
 * naming the id when tv_info is not under the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds dialog_progreebar.xml. */
public final class DialogProgreebarBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView tvInfo;

  private DialogProgreebarBinding(@NonNull CardView root, @NonNull TextView tvInfo) {
    this.root = root;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static DialogProgreebarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the card receives no layout parameters from a container, and the caller
    // must add getRoot() wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgreebarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_progreebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgreebarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the root's descendants only, so a root view that itself carried
      // tv_info would not satisfy this lookup.
      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new DialogProgreebarBinding((CardView) rootView, tvInfo);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
