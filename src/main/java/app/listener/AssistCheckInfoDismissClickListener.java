/*
 * Click listener whose action is fixed by caseIndex when it is built. Both branches close the
 * dialog through ConfirmDialog.dismiss with the activity. Every value other than 0 also finishes
 * the activity. The fields are public and final, so one instance always does the same thing.
 */
package app.listener;

import android.view.View;

import com.solnonia.mytracker.view.AssistCheckInfoActivity;

import app.dialog.ConfirmDialog;

/**
 * Click handler for a ConfirmDialog on AssistCheckInfoActivity. caseIndex 0 only closes the
 * dialog; any other value also closes the activity.
 */
public final class AssistCheckInfoDismissClickListener implements View.OnClickListener {
    public final ConfirmDialog action;
    public final AssistCheckInfoActivity activity;
    public final int caseIndex;

    public AssistCheckInfoDismissClickListener(ConfirmDialog action, AssistCheckInfoActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                ConfirmDialog dialog = this.action;
                // checkNotNullParameter throws NullPointerException naming $this_run if the field
                // is null; the default branch makes no such check, so a null there fails at the
                // dismiss call instead.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this_run");
                AssistCheckInfoActivity activity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss(activity);
                return;
            // Every non-zero value lands here, so caseIndex 1 and caseIndex -1 both close the
            // dialog and the activity.
            default:
                ConfirmDialog dialog2 = this.action;
                AssistCheckInfoActivity activity2 = this.activity;
                dialog2.dismiss(activity2);
                // The dialog is dismissed first, while the activity is still alive, and only then
                // does the activity finish.
                activity2.finish();
                return;
        }
    }
}
