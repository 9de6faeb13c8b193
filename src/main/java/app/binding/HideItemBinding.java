/*
 * Wraps one view, the hide row's root, with no child lookups. The two-argument inflate builds the
 * binding, and the three-argument overload calls it and then attaches the view when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solnonia.myangel.R;

import androidx.viewbinding.ViewBinding;

public final class HideItemBinding implements ViewBinding {
    public static HideItemBinding inflate(LayoutInflater layoutInflater, ViewGroup recyclerView) {
        View inflate = layoutInflater.inflate(R.layout.adapter_hide, recyclerView, false);
        if (inflate != null) {
            // The cast requires the inflated root to be a LinearLayout.
            return new HideItemBinding((LinearLayout) inflate);
        }
        throw new NullPointerException("rootView");
    }
    public final View rootView;

    /**
     * Accepts any View, and OtherBinding passes it a plain gray line. getRoot casts to
     * LinearLayout, so it only works when the wrapped view is one.
     */
    public HideItemBinding(View view) {
        rootView = view;
    }

    @Override public LinearLayout getRoot() { return (LinearLayout) rootView; }

    public static HideItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        HideItemBinding binding = inflate(layoutInflater, parent);
        if (attachToParent) {
            // Attaching needs parent to be non-null when attachToParent is true.
            parent.addView(binding.rootView);
        }
        return binding;
    }
}
