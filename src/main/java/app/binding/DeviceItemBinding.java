/*
 * Wraps several layouts in one class with seven slots: the device list row (kind 0), a shape with
 * a button and layouts (kind 1), and the news fragment (kind 2). Each factory inflates its layout
 * without attaching it, looks up every required child in a fixed order, and returns a filled
 * binding or throws a NullPointerException naming the first missing id. The named getters cast
 * slots without checking kind, so each getter fits only the shape whose factory put the expected
 * view in that slot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solnonia.myangel.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DeviceItemBinding implements ViewBinding {
    public static DeviceItemBinding inflate(LayoutInflater layoutInflater, ViewGroup recyclerView) {
        // The list container is passed so the row gets layout params from it, but the row is never
        // attached here, so the caller must add it.
        View view = layoutInflater.inflate(R.layout.adapter_list_device, recyclerView, false);
        String resName;
        // Nested ifs stand in for the labelled block used elsewhere. i is updated before each
        // lookup, so a failed test falls through to the throw with i naming that view. For
        // example, a row without tvPaymentType throws with that id's name.
        int i = R.id.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(view, i);
        if (image != null) {
            i = R.id.iv_1;
            ImageView iv1 = (ImageView) ViewBindings.findChildViewById(view, i);
            if (iv1 != null) {
                i = R.id.ll_1;
                LinearLayout ll1 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (ll1 != null) {
                    i = R.id.tvDeviceName;
                    TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(view, i);
                    if (tvDeviceName != null) {
                        i = R.id.tvPaymentType;
                        TextView tvPaymentType = (TextView) ViewBindings.findChildViewById(view, i);
                        if (tvPaymentType != null) {
                            i = R.id.view;
                            View viewId = ViewBindings.findChildViewById(view, i);
                            if (viewId != null) {
                                // Reaches the kind 0 constructor. The inflated ConstraintLayout
                                // goes to constraintRoot, image to secondIcon, iv_1 to icon, ll_1
                                // to root, tvDeviceName to paymentText, tvPaymentType to
                                // leftLayout and the plain view to rightLayout. getRoot therefore
                                // returns ll_1, while the inflated top view is read through
                                // constraintRoot.
                                return new DeviceItemBinding((ConstraintLayout) view, image, iv1, ll1, tvDeviceName, tvPaymentType, viewId);
                            }
                        }
                    }
                }
            }
        }
        resName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
    // Which layout variant this binding was built for.
    public final int kind;
    /**
     * Holds the inflated top view for kinds 0 and 2 and a Button for kind 1. Both getButton and
     * getConstraintRoot read it.
     */
    final View constraintRoot;
    public final View rightLayout;
    public final View icon, leftLayout;
    public final Object secondIcon;
    public ConstraintLayout getConstraintRoot() {
        // Both branches cast the same field, so kind does not change the result. Call it only on
        // kinds 0 and 2, where the field holds a ConstraintLayout.
        return switch (kind) {
            case 0 -> (ConstraintLayout) constraintRoot;
            default -> (ConstraintLayout) constraintRoot;

        };
    }

    /**
     * Declared as ViewGroup because it holds ll_1 in kind 0, a LinearLayout in kind 1 and the
     * SwipeRefreshLayout in kind 2. getRefreshLayout casts it and so fits only kind 2.
     */
    public final ViewGroup root;
    public final TextView paymentText;

    /**
     * Fixes kind 1. The LinearLayout becomes what getRoot returns, and the Button sits in
     * constraintRoot, where getButton reads it.
     */
    public DeviceItemBinding(LinearLayout root, Button constraintRoot, ImageView secondIcon, ImageView icon, LinearLayout leftLayout, LinearLayout rightLayout, TextView paymentText) {
        kind = 1;
        this.root = root;
        this.constraintRoot = constraintRoot;
        this.secondIcon = secondIcon;
        this.icon = icon;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.paymentText = paymentText;
    }

    public DeviceItemBinding(ConstraintLayout constraintRoot, ImageView secondIcon, ImageView icon, LinearLayout root, TextView paymentText, TextView leftLayout, View rightLayout) {
        kind = 0;
        this.constraintRoot = constraintRoot;
        this.secondIcon = secondIcon;
        this.icon = icon;
        this.root = root;
        this.paymentText = paymentText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    /**
     * Kind 2 places the action bar binding in secondIcon, the no-data layout in icon, the swipe
     * layout in root, the tabs in leftLayout, the no-data text in paymentText and the pager in
     * rightLayout.
     */
    public DeviceItemBinding(ConstraintLayout constraintLayout, ActionBarBinding actionBarBinding, ConstraintLayout constraintLayout2, SwipeRefreshLayout swipeRefreshLayout, TabLayout tabLayout, TextView textView, ViewPager2 viewPager2) {
        kind = 2;
        constraintRoot = constraintLayout;
        root = swipeRefreshLayout;
        paymentText = textView;
        leftLayout = tabLayout;
        rightLayout = viewPager2;
            icon = constraintLayout2;
            secondIcon = actionBarBinding;
    }

    @Override public ViewGroup getRoot() { return root; }
    // Names the callers read, for the same views.
    public View getImage() { return (View) secondIcon; }
    /**
     * Returns tvDeviceName in kind 0, but tvNoData in kind 2, because both occupy paymentText.
     */
    public TextView getTvDeviceName() { return paymentText; }
    /**
     * Returns the Button in kind 1 and the inflated top layout in kinds 0 and 2.
     */
    public View getButton() { return constraintRoot; }
    public ViewGroup getRootLayout() { return root; }
    public ActionBarBinding getActionBar() { return (ActionBarBinding) secondIcon; }
    public View getNoDataLayout() { return icon; }
    public SwipeRefreshLayout getRefreshLayout() { return (SwipeRefreshLayout) root; }
    public TabLayout getTabs() { return (TabLayout) leftLayout; }
    public ViewPager2 getViewPager() { return (ViewPager2) rightLayout; }

    /** fragment_news, in the kind 2 shape. */
    public static DeviceItemBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container.
        View view = inflater.inflate(R.layout.fragment_news, null, false);
        int id;
        missingId: {
            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(view, id);
            if (clActionBar == null) {
                break missingId;
            }
            // The action bar is bound as soon as clActionBar is found, before the remaining
            // children are checked. Its binding ends up in secondIcon.
            ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);
            id = R.id.clNoData;
            ConstraintLayout clNoData = ViewBindings.findChildViewById(view, id);
            if (clNoData == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutNoData;
            SwipeRefreshLayout swipeRefreshLayoutNoData = ViewBindings.findChildViewById(view, id);
            if (swipeRefreshLayoutNoData == null) {
                break missingId;
            }
            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(view, id);
            if (tabs == null) {
                break missingId;
            }
            id = R.id.tvNoData;
            TextView tvNoData = ViewBindings.findChildViewById(view, id);
            if (tvNoData == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);
            if (viewPager == null) {
                break missingId;
            }
            return new DeviceItemBinding((ConstraintLayout) view, actionBar, clNoData, swipeRefreshLayoutNoData, tabs, tvNoData, viewPager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
