/*
 * Routes a click on the text-editing screen's back control into the activity's own back handling.
 * The activity and kind are fixed when the listener is built, and each click reads them again.
 */
package app.listener;

import android.view.View;

import com.solnonia.mytracker.view.EditTextActivity;

/**
 * Back-button handler for EditTextActivity; both kind values do the same thing and delegate to
 * onBackPressed.
 */
public final class EditTextBackClickListener implements View.OnClickListener {
    public final EditTextActivity activity;
    public final int kind;

    /**
     * kind is stored with no range check, because every value reaches onBackPressed.
     */
    public EditTextBackClickListener(EditTextActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View _ignored) {
        int code = EditTextActivity.DEFAULT_CODE2;
        EditTextActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // checkNotNullParameter throws if the activity reference is null, so onBackPressed
                // is never called on a null activity.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
        }
    }
}
