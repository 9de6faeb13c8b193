/*
 * Holds the child views of several layouts in seven shared slots whose meaning depends on the
 * layout. inflate builds the notification row, bind wraps a guide screen that is already inflated,
 * and OtherBinding builds a count line from an included layout. Each factory looks up its required
 * children in a fixed order and either fills a binding or throws a NullPointerException naming the
 * first absent id. kind records which shape was built, but the named getters cast slots without
 * checking it, so each getter suits only its own shape.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.solnonia.myangel.R;

import androidx.viewbinding.ViewBinding;

public final class ContentBinding implements ViewBinding {


    // Which layout variant this binding was built for.
    public final int kind;
    /**
     * This is the view the binding was built on. The seven-argument constructor casts its
     * ViewGroup to ConstraintLayout, so a root of another type throws ClassCastException at
     * construction.
     */
    public final ConstraintLayout root;
    public ConstraintLayout getConstraintRoot() {
        // Every branch returns the same field, so the result never depends on kind.
        return switch (kind) {
            case 0 -> (ConstraintLayout) root;
            case 2 -> (ConstraintLayout) root;
            default -> (ConstraintLayout) root;
        };
    }
    /**
     * The notification row fills topView. The guide screen fills middleView and bottomView. Slots
     * a shape does not use hold null.
     */
    public final View topView, middleView, bottomView;
    public final Object firstItem, secondItem;

    /**
     * inflate passes kind 1, bind passes kind 0 and OtherBinding's count line passes kind 5. kind
     * is whatever the caller supplies.
     */
    public ContentBinding(ViewGroup viewGroup, Object firstItem, Object secondItem, View topView, View middleView, View bottomView, int i) {
        kind = i;
        root = (ConstraintLayout) viewGroup;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.topView = topView;
        this.middleView = middleView;
        this.bottomView = bottomView;
    }

    /**
     * Fixes kind at 2 and takes the root already typed, so no cast happens here. The typed
     * parameters only limit what each slot may receive at compile time.
     */
    public ContentBinding(ConstraintLayout constraintRoot,  ImageView firstItem, LinearLayout middleView,  TextView secondItem,TextView topView, View bottomView) {
        kind = 2;
        root = constraintRoot;
        this.firstItem = firstItem;
        this.middleView = middleView;
        this.secondItem = secondItem;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    /**
     * Fills the same slots as the kind 2 constructor but fixes kind 4, and takes a TextView for
     * firstItem and any View for topView.
     */
    public ContentBinding(ConstraintLayout constraintRoot,  LinearLayout middleView, TextView firstItem,  TextView secondItem,View topView, View bottomView) {
        kind = 4;
        root = constraintRoot;
        this.firstItem = firstItem;
        this.middleView = middleView;
        this.secondItem = secondItem;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override public ConstraintLayout getRoot() { return root; }
    // The notification row (adapter_notification) keeps image, tvMessage and tvTime in these slots.
    public View getImage() { return (View) firstItem; }
    public View getTvMessage() { return (View) secondItem; }
    public View getTvTime() { return topView; }
    /**
     * Both this getter and getTvTime read topView. On the notification row that slot is tvTime, on
     * the count line it is tvRelativeCount, and on the guide screen it is null, so both return
     * null there.
     */
    public TextView getTvRelativeCount() { return (TextView) topView; }

    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from parent.
        // Attaching is done by hand, before any lookup, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        // id is set before each lookup, so a null result leaves the block with id naming that
        // view. For example, if image is found and tvMessage is not, id holds R.id.tvMessage when
        // the throw builds its message.
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(root, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(root, id);
            if (tvMessage == null) {
                break missingId;
            }
            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(root, id);
            if (tvTime == null) {
                break missingId;
            }
            // kind 1 marks the row shape, and middleView and bottomView stay null.
            return new ContentBinding((ConstraintLayout) root, image, tvMessage, tvTime, null, null, 1);
        }
        // Reached only by breaking out of the block. getResourceName turns the remaining id into
        // its package:type/entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /** activity_guide: the dots row is middleView, the pager bottomView, the close icon firstItem. */
    public static ContentBinding bind(View rootView) {
        // Nothing is inflated or attached here. rootView must already be a ConstraintLayout
        // holding the close icon, the dots row and the pager, which are checked in that order.
        int id;
        missingId: {
            id = R.id.ivGuideClose;
            ImageView ivGuideClose = ViewBindings.findChildViewById(rootView, id);
            if (ivGuideClose == null) {
                break missingId;
            }
            id = R.id.llGuideDots;
            LinearLayout llGuideDots = ViewBindings.findChildViewById(rootView, id);
            if (llGuideDots == null) {
                break missingId;
            }
            id = R.id.vpGuide;
            ViewPager vpGuide = ViewBindings.findChildViewById(rootView, id);
            if (vpGuide == null) {
                break missingId;
            }
            return new ContentBinding((ConstraintLayout) rootView, ivGuideClose, null, null, llGuideDots, vpGuide, 0);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
