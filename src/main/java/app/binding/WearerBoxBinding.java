/*
 * Wraps one included box of the wearer form as a root plus up to two inner views, built by one of
 * two factory methods that look up fixed ids. A failed lookup throws the NullPointerException that
 * missing builds, and WearerInfoBinding reuses missing for its own lookups. The constructor is
 * public and the fields carry no NonNull, so contentView may be null, as bindPhoto leaves it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonia.myangel.R;

/**
 * The included boxes of SetWearerActivity's form. bindPhoto: imageView is the photo (imageWearer),
 * contentView is null. bindLanguageOther: imageView is the box (llBoxLanguageOther), contentView
 * its EditText (etBoxLanguageOther).
 */
public final class WearerBoxBinding implements ViewBinding {
  public final View root;

  public final View imageView;

  public final View contentView;

  public WearerBoxBinding(View root, View imageView, View contentView) {
    this.root = root;
    this.imageView = imageView;
    this.contentView = contentView;
  }

  public static WearerBoxBinding bindPhoto(View rootView) {
    View imageWearer = ViewBindings.findChildViewById(rootView, R.id.imageWearer);
    if (imageWearer == null) {
      throw missing(rootView, R.id.imageWearer);
    }
    return new WearerBoxBinding(rootView, imageWearer, null);
  }

  public static WearerBoxBinding bindLanguageOther(View rootView) {
    View box = ViewBindings.findChildViewById(rootView, R.id.llBoxLanguageOther);
    if (box == null) {
      throw missing(rootView, R.id.llBoxLanguageOther);
    }
    // The EditText is searched under box, not rootView, so it must sit inside llBoxLanguageOther;
    // the error text still resolves the id through rootView's resources.
    View input = ViewBindings.findChildViewById(box, R.id.etBoxLanguageOther);
    if (input == null) {
      throw missing(rootView, R.id.etBoxLanguageOther);
    }
    return new WearerBoxBinding(rootView, box, input);
  }

  /**
   * Returns the exception instead of throwing it, so callers write throw missing(...) and the
   * compiler treats that branch as ending; any id not defined as a resource makes getResourceName
   * throw instead.
   */
  static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
