/*
 * Binds a LinearLayout that holds a Button with id btnNext. bind finds the button and throws
 * NullPointerException naming btnNext when it is absent; otherwise it stores both views, which
 * getRoot and getNextButton return.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnonia.myangel.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NextButtonBinding implements ViewBinding {
  public final LinearLayout root;

  public final Button btnNext;

  public NextButtonBinding(LinearLayout root, Button btnNext) {
    this.root = root;
    this.btnNext = btnNext;
  }

  public static NextButtonBinding bind(View rootView) {
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      Button btnNext;
      id = R.id.btnNext;
      btnNext = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The root is cast only after the button is found, so a non-LinearLayout root fails with
      // ClassCastException at this point.
      return new NextButtonBinding((LinearLayout) rootView, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override public LinearLayout getRoot() { return root; }
  public Button getNextButton() { return btnNext; }
}
