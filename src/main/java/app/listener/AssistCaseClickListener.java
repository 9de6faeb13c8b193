/*
 * Handles clicks on the assist-case list screen. Mode 0 closes the screen through the activity's
 * back handling, and any other mode opens a tip dialog filled with the help text for the
 * "assist_case" key.
 */
package app.listener;

import android.view.View;

import app.common.ResourceText;
import app.dialog.TipDialog;

import com.solnonia.mytracker.view.AssistCaseListActivity;

public final class AssistCaseClickListener implements View.OnClickListener {
    public final int mode;
    public final AssistCaseListActivity activity;

    public AssistCaseClickListener(AssistCaseListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The mode is fixed at construction, so one class can serve several buttons; any value
        // other than 0 falls to the help branch.
        switch (this.mode) {
            case 0: {
                int i = AssistCaseListActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.onBackPressed();
                return;
            }
            default: {
                int i = AssistCaseListActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                new TipDialog(this.activity, ResourceText.helpContent("assist_case")).show();
                return;
            }
        }
    }
}
