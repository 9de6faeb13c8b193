package app.listener;

import android.view.View;

import app.alert.AlertDialogHelper;
import app.dialog.ConfirmDialog;

import com.solnonia.mytracker.view.StartActivity;

/**
 * Button handler for start-screen confirm dialogs. Each type reruns one startup step and dismisses
 * the dialog.
 */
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
                // Type 0 dismisses before checking the timestamp. Types 2 and above run their step
                // first and then dismiss.
                action.dismiss(activity);
                StartActivity.checkApiTimestamp(activity);
                return;
            case 1:
                kotlin.reflect.KProperty<Object>[] kPropertyArr = StartActivity.PROPERTIES;
                // Type 1 starts the version check for the start view model, then dismisses.
                v6.b_2.L(androidx.lifecycle.ViewModelKt.getViewModelScope(activity.getStartViewModel()), null, new CheckAppVersionContinuation(activity, null), 3);
                action.dismiss(activity);
                return;
            case 2:
                StartActivity.loadFunctionItems(activity);
                action.dismiss(activity);
                return;
            case 3:
                StartActivity.checkApiTimestamp(activity);
                action.dismiss(activity);
                return;
            case 4:
                kotlin.reflect.KProperty<Object>[] kPropertyArr2 = StartActivity.PROPERTIES;
                activity.callPostFindAllOptionApi();
                action.dismiss(activity);
                return;
            default:
                kotlin.reflect.KProperty<Object>[] kPropertyArr3 = PropertyHolder.properties;
                kotlin.reflect.KProperty<Object>[] kPropertyArr4 = StartActivity.PROPERTIES;
                activity.loadOptionData();
                action.dismiss(activity);
                return;
        }
    }
}
