/*
 * Handles the two choice buttons of a ConfirmDialog on the login screen. Each button dismisses the
 * dialog, sets loginFlag on LoginActivity and then requests the function item list. The only
 * difference is the flag value: true for caseIndex 0 and false for any other index.
 */
package app.listener;

import android.view.View;

import com.solnonia.mytracker.view.LoginActivity;

import app.dialog.ConfirmDialog;

public final class LoginToggleClickListener implements View.OnClickListener {
    public final ConfirmDialog action;
    public final LoginActivity activity;
    public final int caseIndex;

    public LoginToggleClickListener(ConfirmDialog action, LoginActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                ConfirmDialog dialog = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this_run");
                LoginActivity activity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The dialog is dismissed before loginFlag changes and before the request starts.
                dialog.dismiss(activity);
                activity.loginFlag = true;
                // loginFlag is already written when callFindAllFunctionItemApi runs.
                activity.callFindAllFunctionItemApi();
                return;
            default:
                ConfirmDialog dialog2 = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog2, "$this_run");
                LoginActivity activity2 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "this$0");
                dialog2.dismiss(activity2);
                // Every non-zero caseIndex is the false choice.
                activity2.loginFlag = false;
                activity2.callFindAllFunctionItemApi();
                return;
        }
    }
}
