/*
 * Wraps the dialog_one_btn layout, a CardView holding a button, an edit text, an image and a text
 * view, in final typed fields. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each child by id in a fixed order. It either returns a filled binding or throws,
 * naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds dialog_one_btn.xml. */
public final class DialogOneBtnBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final Button btnDialogDone;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivDialogType;

  @NonNull
  public final TextView tvInfo;

  private DialogOneBtnBinding(@NonNull CardView root, @NonNull Button btnDialogDone, @NonNull EditText etInput, @NonNull ImageView ivDialogType, @NonNull TextView tvInfo) {
    this.root = root;
    this.btnDialogDone = btnDialogDone;
    this.etInput = etInput;
    this.ivDialogType = ivDialogType;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static DialogOneBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent, so the card gets no layout parameters from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOneBtnBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. Attachment happens only through the addView call
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_one_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOneBtnBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the absent view. If btnDialogDone is found but etInput is not, the exception names
    // etInput.
    missingId: {
      id = R.id.btnDialogDone;
      Button btnDialogDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDone == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ivDialogType;
      ImageView ivDialogType = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogType == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root itself is cast, so bind needs a CardView as rootView or it throws
      // ClassCastException, even when all four children exist.
      return new DialogOneBtnBinding((CardView) rootView, btnDialogDone, etInput, ivDialogType, tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
