/*
 * Handles clicks on the BLE file check screen. Mode 0 leaves through the activity's back handling.
 * Any other mode starts the file check as a coroutine in the notification view model's scope and
 * then dismisses the activity's dialog.
 */
package app.listener;

import android.view.View;

import androidx.lifecycle.ViewModelKt;
import app.base.AlertDialogHelper;
import app.viewmodel.NotificationViewModel;

import com.solnonia.mytracker.view.CheckBLEFileActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.onBackPressed();
                return;
            }
            default: {
                int i = CheckBLEFileActivity.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The view model must be set first. If it is null,
                // UninitializedPropertyAccessException is thrown before any job starts or the
                // dialog is touched.
                NotificationViewModel viewModel = this.activity.notificationViewModel;
                if (viewModel != null) {
                    // launch returns at once, so the dialog below is dismissed without waiting for
                    // checkBleFile to finish. The job is tied to the view model's scope and is
                    // cancelled along with it.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> CheckBleFileTaskKt.checkBleFile(this.activity, cont));
                    AlertDialogHelper alertDialog = this.activity.dialog;
                    if (alertDialog != null) {
                        alertDialog.dismiss(this.activity);
                    } else {
                        // The job has already been launched by this point, so a missing dialog
                        // throws after the check has started.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dialog");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("upgradeFileViewModel");
                    throw null;
                }
                return;
            }
        }
    }
}
