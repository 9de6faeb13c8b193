/*
 * Handles three click actions for the contact editing screen, chosen by kind: 0 goes back, 1
 * enters edit mode, and any other value leaves edit mode. Entering and leaving edit mode swap the
 * action bar's edit button and done text and pass a mode string to updateEditMode, so the two
 * branches must stay mirrored. Each branch reads the activity's binding again and throws if it has
 * not been set.
 */
package app.listener;

import android.view.View;
import android.widget.TextView;

import app.binding.ListContentBinding;

import com.solnonia.mytracker.view.AssistContactEditActivity;

import java.util.Collection;

public final class AssistContactClickListener implements View.OnClickListener {
    public final AssistContactEditActivity activity;
    /**
     * Selects the branch in onClick; every value other than 0 and 1 falls to the leave-edit-mode
     * branch.
     */
    public final int kind;

    public AssistContactClickListener(AssistContactEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View _ignored) {
        int defaultIndex = AssistContactEditActivity.DEFAULT_INDEX;
        AssistContactEditActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // Throws if the activity reference is null; each branch repeats this check before
                // touching the activity.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ListContentBinding listBinding = activity.binding;
                if (listBinding != null) {
                    // Entering edit mode hides the edit button, shows the done text and sets the
                    // mode to "EDIT_DROP".
                    listBinding.actionBar.editButton.setVisibility(View.GONE);
                    ListContentBinding listBinding2 = activity.binding;
                    if (listBinding2 != null) {
                        ((TextView) listBinding2.actionBar.doneText).setVisibility(View.VISIBLE);
                        activity.updateEditMode("EDIT_DROP");
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ContactAdapter contactAdapter = activity.getAdapter();
                // Starts as 1, which is not View.VISIBLE (0), and becomes VISIBLE only when the
                // adapter exists and its contact type texts are null or empty. An adapter with 3
                // texts keeps 1, so the edit button is shown again; an empty list leaves the
                // button hidden.
                int visibility = 1;
                if (contactAdapter != null) {
                    Collection items = contactAdapter.contactTypeTexts;
                    if (items == null || items.isEmpty()) {
                        visibility = View.VISIBLE;
                    }
                }
                if (visibility != View.VISIBLE) {
                    ListContentBinding listBinding3 = activity.binding;
                    if (listBinding3 != null) {
                        listBinding3.actionBar.editButton.setVisibility(View.VISIBLE);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // The done text is hidden and the mode is cleared to an empty string whether or
                // not the edit button came back.
                ListContentBinding listBinding4 = activity.binding;
                if (listBinding4 != null) {
                    ((TextView) listBinding4.actionBar.doneText).setVisibility(View.GONE);
                    activity.updateEditMode("");
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
