/*
 * Packs several layouts into five generic slots. bindLanguage and bindOther wrap rows that are
 * already inflated, inflate builds the edit-text screen, and inflateSetRelative builds the
 * relatives screen with a nested ContentBinding. The four constructors assign slots in different
 * orders, and overload resolution on argument types decides which one each factory reaches, so the
 * same kind of view lands in different slots per kind. The factories shown record kinds 12, 10, 8
 * and 3, and getRoot and the named getters depend on that slot layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solnonia.myangel.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class OtherBinding implements ViewBinding {

    /**
     * Requires rootView to be a LinearLayout already holding the language views. id tracks the
     * lookup in progress, so the throw names the first child not found.
     */
    public static OtherBinding bindLanguage(View rootView) {
        int id = R.id.etLanguageOther;
        EditText etLanguageOther = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etLanguageOther != null) {
            id = R.id.llLanguageOther;
            LinearLayout llLanguageOther = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llLanguageOther != null) {
                id = R.id.llWearerLanguage;
                LinearLayout llWearerLanguage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llWearerLanguage != null) {
                    id = R.id.tvWearerLanguage;
                    TextView tvWearerLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvWearerLanguage != null) {
                        // The casts pick the (LinearLayout, EditText, View, LinearLayout, Object, int) constructor.
                        return new OtherBinding((LinearLayout) rootView, etLanguageOther, (View) llLanguageOther, llWearerLanguage, (Object) tvWearerLanguage, 12);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Same pattern for the other-choice row. Its gray line is wrapped in a HideItemBinding rather
     * than stored as a View.
     */
    public static OtherBinding bindOther(View rootView) {
        int id = R.id.etOther;
        EditText etOther = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etOther != null) {
            id = R.id.ivArrOther;
            ImageView ivArrOther = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivArrOther != null) {
                id = R.id.llOther;
                LinearLayout llOther = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llOther != null) {
                    id = R.id.viewGrayLineRelationshipOther;
                    View viewGrayLineRelationshipOther = ViewBindings.findChildViewById(rootView, id);
                    if (viewGrayLineRelationshipOther != null) {
                        // The HideItemBinding fits only an Object parameter, so this reaches the
                        // (LinearLayout, EditText, View, LinearLayout, Object, int) constructor.
                        // ivArrOther goes into root, llOther into container and the wrapper into
                        // arrowIcon.
                        return new OtherBinding((LinearLayout) rootView, etOther, ivArrOther, llOther, new HideItemBinding(viewGrayLineRelationshipOther), 10);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Which layout variant this binding was built for.
    public final int kind;
    /**
     * Slot contents by kind. Kind 8: root is the screen, container btnDone, arrowIcon the action
     * bar, grayLine etText, layout null. Kind 10: layout is the row, grayLine etOther, root
     * ivArrOther, container llOther. Kind 12: layout is the row, grayLine etLanguageOther, root
     * llLanguageOther, container llWearerLanguage, arrowIcon tvWearerLanguage.
     */
    public final View layout, grayLine;
    public final Object arrowIcon;
    /**
     * Declared as Object because kind 3 keeps a ContentBinding here instead of a view.
     */
    public final Object root;
    public final View container;

    // Every variant keeps its root in the same field.
    public CardView getCardRoot() {
        // Every path casts root, so the result depends only on what root holds. Use it only where
        // root holds a CardView; getConstraintRoot below likewise needs a ConstraintLayout there.
        switch (kind) {
            case 4:
            case 5:
                return (CardView) root;
        }
        return (CardView) root;
    }

    public ConstraintLayout getConstraintRoot() {
        switch (kind) {
            case 0:
            case 1:
                return (ConstraintLayout) root;
            case 6:
                return (ConstraintLayout) root;
        }
        return (ConstraintLayout) root;
    }

    public OtherBinding(ViewGroup viewGroup, View view, ImageView imageView, LinearLayout linearLayout, TextView textView, int i) {
        kind = i;
        root = viewGroup;
        container = view;
        arrowIcon = imageView;
        layout = linearLayout;
        grayLine = textView;
    }

    /**
     * Reached by inflate with kind 8. The Object parameter lets a binding, not only a view, go
     * into arrowIcon.
     */
    public OtherBinding(ViewGroup viewGroup, View view, Object obj, View view2, View view3, int i) {
        kind = i;
        root = viewGroup;
        container = view;
        arrowIcon = obj;
        grayLine = view2;
        layout = view3;
    }

    /**
     * Unlike the other constructors, the first argument goes to layout and the third, a View, goes
     * to root.
     */
    public OtherBinding(LinearLayout linearLayout, EditText editText, View view, LinearLayout linearLayout2, Object obj, int i) {
        kind = i;
        layout = linearLayout;
        grayLine = editText;
        container = linearLayout2;
        root = view;
        arrowIcon = obj;
    }

    /**
     * Fixes kind 3. The nested ContentBinding sits in root, and the list's refresh layout in
     * grayLine.
     */
    public OtherBinding(LinearLayout linearLayout, ActionBarBinding actionBarBinding, ContentBinding contentBinding, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        kind = 3;
        layout = linearLayout;
        arrowIcon = actionBarBinding;
        root = contentBinding;
        container = recyclerView;
        grayLine = swipeRefreshLayout;
    }

    /**
     * For kind 3 this returns layout, the inflated LinearLayout, because root then holds a
     * ContentBinding. Every other kind returns whatever root holds, for example llLanguageOther
     * for kind 12.
     */
    @Override public View getRoot() { return kind == 3 ? layout : (View) root; }

    // Names SetRelativeActivity reads (kind 3).
    public ActionBarBinding getClActionBar() { return (ActionBarBinding) arrowIcon; }
    /**
     * This cast, like the other kind 3 getters, fits only that shape.
     */
    public ContentBinding getContentRelative() { return (ContentBinding) root; }
    public RecyclerView getRvRelative() { return (RecyclerView) container; }
    public SwipeRefreshLayout getSwipeRefreshLayoutRelative() { return (SwipeRefreshLayout) grayLine; }
    // Names NewsAdapter reads (kind 5, adapter_news).
    public View getImage() { return container; }
    public Object getIvNewsType() { return arrowIcon; }
    public View getTvNewsTitle() { return grayLine; }
    public View getTvTime() { return layout; }

    /** activity_edit_text: arrowIcon is the action bar, grayLine the text, container the done button. */
    public static OtherBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached.
        View rootView = inflater.inflate(R.layout.activity_edit_text, null, false);
        int id;
        missingId: {
            id = R.id.btnDone;
            Button btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }
            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(rootView, id);
            if (clActionBar == null) {
                break missingId;
            }
            id = R.id.etText;
            EditText etText = ViewBindings.findChildViewById(rootView, id);
            if (etText == null) {
                break missingId;
            }
            // With an ActionBarBinding in the third position only the (ViewGroup, View, Object,
            // View, View, int) constructor applies. The passed null leaves layout empty.
            return new OtherBinding((ViewGroup) rootView, btnDone, ActionBarBinding.bind(clActionBar), etText, null, 8);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /** activity_set_relative, kind 3; contentRelative is include_relative_count. */
    public static OtherBinding inflateSetRelative(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_set_relative, null, false);
        int id;
        missingId: {
            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(rootView, id);
            if (clActionBar == null) {
                break missingId;
            }
            // contentRelative is later handed to ContentBinding, which casts it to
            // ConstraintLayout, so the included layout's root must be one.
            id = R.id.contentRelative;
            View contentRelative = ViewBindings.findChildViewById(rootView, id);
            if (contentRelative == null) {
                break missingId;
            }
            id = R.id.tvRelativeCount;
            // The count and its label are searched inside contentRelative, not the whole screen,
            // so their ids must sit within the included layout.
            TextView tvRelativeCount = ViewBindings.findChildViewById(contentRelative, id);
            if (tvRelativeCount == null) {
                break missingId;
            }
            id = R.id.tvRelativeCountLabel;
            TextView tvRelativeCountLabel = ViewBindings.findChildViewById(contentRelative, id);
            if (tvRelativeCountLabel == null) {
                break missingId;
            }
            id = R.id.rvRelative;
            RecyclerView rvRelative = ViewBindings.findChildViewById(rootView, id);
            if (rvRelative == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutRelative;
            SwipeRefreshLayout swipeRefreshLayoutRelative = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayoutRelative == null) {
                break missingId;
            }
            // The count line keeps its number in topView, where ContentBinding.getTvRelativeCount reads it.
            ContentBinding content = new ContentBinding((ViewGroup) contentRelative, tvRelativeCountLabel, null, tvRelativeCount, null, null, 5);
            // The action bar is bound only after all six lookups succeed. The five-argument
            // constructor fixes kind 3.
            return new OtherBinding((LinearLayout) rootView, ActionBarBinding.bind(clActionBar), content, rvRelative, swipeRefreshLayoutRelative);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
