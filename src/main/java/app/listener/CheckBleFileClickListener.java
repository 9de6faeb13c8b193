package app.listener;

import android.view.View;

import app.common.AlertDialogHelper;
import app.kotlin.NullChecks;
import app.lifecycle.ViewModelScopeKt;
import app.support.KotlinSupport;
import app.viewmodel.NotificationViewModel;

import com.solnonia.mytracker.view.CheckBLEFileActivity;

/**
 * Click handler for the BLE file check screen. Mode 0 goes back; any other mode starts the file
 * check and closes the dialog.
 */
public final class CheckBleFileClickListener implements View.OnClickListener {
    public final int mode;
    public final CheckBLEFileActivity activity;

    public CheckBleFileClickListener(CheckBLEFileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int i = CheckBLEFileActivity.DEFAULT_VALUE;
                NullChecks.checkParameterNotNull("this$0", this.activity);
                this.activity.onBackPressed();
                return;
            }
            default: {
                int i = CheckBLEFileActivity.DEFAULT_VALUE;
                NullChecks.checkParameterNotNull("this$0", this.activity);
                NotificationViewModel viewModel = this.activity.upgradeFileViewModel;
                if (viewModel != null) {
                    // The check is launched before the dialog is dismissed. If the dialog is
                    // unset, the exception comes after the launch has already happened.
                    KotlinSupport.launch(ViewModelScopeKt.getViewModelScope(viewModel), null, new CheckBleFileTask(this.activity, null), 3);
                    AlertDialogHelper alertDialog = this.activity.dialog;
                    if (alertDialog != null) {
                        alertDialog.dismiss(this.activity);
                    } else {
                        NullChecks.throwUninitialized("dialog");
                        throw null;
                    }
                } else {
                    NullChecks.throwUninitialized("upgradeFileViewModel");
                    throw null;
                }
                return;
            }
        }
    }
}
