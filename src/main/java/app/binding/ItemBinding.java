package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemBinding implements ViewBinding {

    public final Button button;

    public final ConstraintLayout layout, root;

    public final ImageView image;

    public final TextView title;

    /**
     * root and layout are separate ConstraintLayouts and both are kept. The trailing int is not
     * stored.
     */
    public ItemBinding(ConstraintLayout root, Button button, ConstraintLayout constraintLayout2, ImageView image, TextView title, int i) {

        this.root = root;

        this.button = button;

        this.layout = constraintLayout2;

        this.image = image;

        this.title = title;
    }

    @Override public ConstraintLayout getRoot() { return root; }
}
