/*
 * Click handler for the buttons of a confirm dialog shown over the Bluetooth device search screen.
 * The constructor used sets the action: (activity, dialog) gives kind 0, which releases the
 * connection, dismisses the dialog and closes the activity, while (dialog, activity) gives kind 1,
 * which only dismisses the dialog.
 */
package app.listener;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.base.AlertDialogHelper;
import app.dialog.ConfirmDialog;

import com.solnonia.mytracker.view.SearchBLEDeviceActivity;

public final class ErrorDialogClickListener implements View.OnClickListener {
    public final SearchBLEDeviceActivity activity;
    public final ConfirmDialog dialog;
    public final int kind;

    public ErrorDialogClickListener(SearchBLEDeviceActivity activity, ConfirmDialog confirmDialog) {
        this.kind = 0;
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    public ErrorDialogClickListener(ConfirmDialog confirmDialog, SearchBLEDeviceActivity activity) {
        this.kind = 1;
        this.dialog = confirmDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View _ignored) {
        MutableLiveData<String> liveData = SearchBLEDeviceActivity.selectedDeviceData;
        SearchBLEDeviceActivity activity = this.activity;
        AlertDialogHelper dialog = this.dialog;
        switch (this.kind) {
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this_run");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss(activity);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this_run");
                // The connection is released before the dialog is dismissed and the activity
                // finished, so it is not left open after the screen closes.
                activity.releaseConnection();
                dialog.dismiss(activity);
                activity.finish();
                return;
        }
    }
}
