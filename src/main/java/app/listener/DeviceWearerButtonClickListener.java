/*
 * Handles button clicks on a ConfirmDialog shown by SetDeviceWearerActivity, with the type fixed
 * at construction choosing the action. Types 0 and 1 only dismiss the dialog, while any other type
 * dismisses it and then finishes the activity, closing the screen.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import app.base.AlertDialogHelper;
import app.dialog.ConfirmDialog;
import app.model.DeviceData;

import com.solnonia.mytracker.view.SetDeviceWearerActivity;

public final class DeviceWearerButtonClickListener implements View.OnClickListener {
    public final ConfirmDialog action;
    public final SetDeviceWearerActivity activity;
    public final int type;

    public DeviceWearerButtonClickListener(ConfirmDialog confirmDialog, SetDeviceWearerActivity setDeviceWearerActivity, int i) {
        this.type = i;
        this.action = confirmDialog;
        this.activity = setDeviceWearerActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialogHelper action = this.action;
        Activity activity = this.activity;
        switch (this.type) {
            case 0:
                DeviceData defaultDevice = SetDeviceWearerActivity.DEFAULT_DEVICE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "$this_run");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                action.dismiss(activity);
                return;
            case 1:
                action.dismiss(activity);
                return;
            default:
                action.dismiss(activity);
                // Dismissal comes before finish() so the dialog closes while its host activity is
                // still running.
                activity.finish();
                return;
        }
    }
}
