/*
 * Gives typed access to an included photo block: a ConstraintLayout root that must hold an
 * ImageView with id ivPhoto. bind looks that child up under the given root view. When it is found,
 * bind casts the root to ConstraintLayout and builds the binding. When it is missing, bind throws
 * a NullPointerException naming the resource, so a layout change fails at bind time rather than at
 * first use.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds include_edit_user_photo.xml. The root is clPhoto (its include id replaces the id). */
public final class IncludeEditUserPhotoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ConstraintLayout clPhoto;

  private IncludeEditUserPhotoBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivPhoto) {
    this.root = root;
    this.ivPhoto = ivPhoto;
    this.clPhoto = (ConstraintLayout) root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludeEditUserPhotoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup break out with id still holding the missing view's
    // id, which the code after the block turns into a resource name for the message.
    missingId: {
      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      return new IncludeEditUserPhotoBinding((ConstraintLayout) rootView, ivPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
