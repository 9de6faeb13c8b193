/*
 * Runs one StartActivity action from a ConfirmDialog button, chosen by the type fixed at
 * construction, and closes the dialog each time. Types 0 and 3 call checkApiTimestamp, 1 starts an
 * app-version check coroutine, 2 loads function items, 4 calls callPostFindAllOptionApi, and any
 * other type calls callUpdatePNTokenApi.
 */
package app.listener;

import android.view.View;

import app.base.AlertDialogHelper;
import app.dialog.ConfirmDialog;

import com.solnonia.mytracker.view.StartActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StartActionClickListener implements View.OnClickListener {
    public final ConfirmDialog action;
    public final StartActivity activity;
    public final int type;

    /**
     * This constructor always uses type 0.
     */
    public StartActionClickListener(ConfirmDialog action, StartActivity activity) {
        this.type = 0;
        this.action = action;
        this.activity = activity;
    }

    public StartActionClickListener(StartActivity startActivity, ConfirmDialog confirmDialog, int i) {
        this.type = i;
        this.activity = startActivity;
        this.action = confirmDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StartActivity activity = this.activity;
        AlertDialogHelper action = this.action;
        switch (this.type) {
            case 0:
                // Type 0 dismisses before the timestamp check while type 3 calls the check first;
                // both end with the dialog closed.
                action.dismiss(activity);
                activity.checkApiTimestamp(activity);
                return;
            case 1:
                // The coroutine runs in the StartViewModel's viewModelScope, so it is cancelled
                // when that view model is cleared; launch returns at once and the dialog closes
                // without waiting for the check.
                BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(activity.getStartViewModel()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> CheckAppVersionContinuationKt.CheckAppVersionContinuation(activity, continuation));
                action.dismiss(activity);
                return;
            case 2:
                activity.loadFunctionItems(activity);
                action.dismiss(activity);
                return;
            case 3:
                activity.checkApiTimestamp(activity);
                action.dismiss(activity);
                return;
            case 4:
                activity.callPostFindAllOptionApi();
                action.dismiss(activity);
                return;
            default:
                activity.callUpdatePNTokenApi();
                action.dismiss(activity);
                return;
        }
    }
}
