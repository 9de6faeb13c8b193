package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import v1.a_2;

/**
 * kind is supplied by the caller in the general constructor and is fixed at 2 or 4 in the others.
 * Field types depend on which constructor ran.
 */
public final class ContentBinding implements a_2 {


    // Which layout variant this binding was built for.
    public final int kind;
    public final ViewGroup root;
    /**
     * Every branch casts root, so a ViewGroup passed to the general constructor that is not a
     * ConstraintLayout throws ClassCastException here.
     */
    public ConstraintLayout getConstraintRoot() {
        return switch (kind) {
            case 0 -> (ConstraintLayout) root;
            case 2 -> (ConstraintLayout) root;
            default -> (ConstraintLayout) root;
        };
    }
    public final View topView, middleView, bottomView;
    public final Object firstItem, secondItem;

    public ContentBinding(ViewGroup viewGroup, Object firstItem, Object secondItem, View topView, View middleView, View bottomView, int i) {
        kind = i;
        root = viewGroup;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.topView = topView;
        this.middleView = middleView;
        this.bottomView = bottomView;
    }

    /**
     * kind 2: firstItem is an ImageView, secondItem a TextView and middleView a LinearLayout.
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
     * kind 4: firstItem is a TextView here. The parameter order differs from kind 2, so overload
     * choice depends on the argument types.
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
}
