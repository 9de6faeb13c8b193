/*
 * Binds the add row of the clothing editor. It inflates the row, attaches it to parent on request,
 * then looks up the ok button, add layout, icon and label in that order. It returns a binding or
 * throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonia.myangel.R;

public final class ItemBinding implements ViewBinding {

    public final Button button;

    /**
     * root is the inflated top view, and layout is its clAdd child.
     */
    public final ConstraintLayout layout, root;

    public final ImageView image;

    public final TextView title;

    /**
     * Arguments are stored by position: button is btnOk, layout is clAdd, image is ivAdd and title
     * is tvAdd.
     */
    public ItemBinding(ConstraintLayout root, Button button, ConstraintLayout constraintLayout2, ImageView image, TextView title, int i) {

        this.root = root;

        this.button = button;

        this.layout = constraintLayout2;

        this.image = image;

        this.title = title;
    }

    @Override public ConstraintLayout getRoot() { return root; }

    /** adapter_assist_clothing_edit_add. */
    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.adapter_assist_clothing_edit_add, parent, false);
        // Attaching happens before the lookups, so parent must be non-null whenever attachToParent
        // is true.
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        // id is assigned before each lookup, so breaking out leaves it naming the view that was
        // not found. For example, if ivAdd is missing, the message carries ivAdd's resource name.
        missingId: {
            id = R.id.btnOk;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }
            id = R.id.clAdd;
            ConstraintLayout clAdd = ViewBindings.findChildViewById(rootView, id);
            if (clAdd == null) {
                break missingId;
            }
            id = R.id.ivAdd;
            ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }
            id = R.id.tvAdd;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }
            return new ItemBinding((ConstraintLayout) rootView, btnOk, clAdd, ivAdd, tvAdd, 0);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
