/*
 * Handles the two buttons of the tracking mode confirm dialog. Mode 0 starts the set-tracking-mode
 * task in the tracking view model's scope and closes the dialog. Mode 1 closes the dialog and
 * leaves the screen through back handling.
 */
package app.listener;

import android.view.View;

import app.dialog.ConfirmDialog;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.viewmodel.ProfileViewModel;

import com.solnonia.mytracker.view.SetDeviceTrackingModeActivity;

public final class TrackingModeDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final SetDeviceTrackingModeActivity activity;
    /**
     * The confirm dialog whose buttons this listener serves; both modes dismiss it through the
     * activity.
     */
    public final ConfirmDialog dialog;

    /**
     * Argument order picks the mode: activity first gives mode 0, the action that launches the
     * task.
     */
    public TrackingModeDialogClickListener(SetDeviceTrackingModeActivity setDeviceTrackingModeActivity, ConfirmDialog confirmDialog) {
        mode = 0;
        activity = setDeviceTrackingModeActivity;
        dialog = confirmDialog;
    }

    /**
     * Dialog first gives mode 1, the close-and-leave action.
     */
    public TrackingModeDialogClickListener(ConfirmDialog confirmDialog, SetDeviceTrackingModeActivity setDeviceTrackingModeActivity) {
        mode = 1;
        dialog = confirmDialog;
        activity = setDeviceTrackingModeActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int i = SetDeviceTrackingModeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.dialog, "$this_run");
                ProfileViewModel deviceTrackingViewModel = this.activity.deviceTrackingViewModel;
                // If the view model is unset, UninitializedPropertyAccessException is thrown
                // before the dialog is dismissed, so the dialog stays open.
                if (deviceTrackingViewModel != null) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(deviceTrackingViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SetTrackingModeTask(this.activity).invoke(cont));
                    // Dismissal follows the launch, which returns without waiting for the task.
                    this.dialog.dismiss(this.activity);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("deviceTrackingViewModel");
                    throw null;
                }
            }
            default:
                this.dialog.dismiss(this.activity);
                this.activity.onBackPressed();
                return;
        }
    }
}
