/*
 * Handles the two buttons of a confirm dialog on the notification settings screen. Mode 0 closes
 * the dialog and builds one FunctionStateInfo per function state item in DeviceDataStore. It then
 * starts a job in the settings view model's scope that changes all notification states for the
 * device's product id. Any other mode only closes the dialog.
 */
package app.listener;

import android.view.View;

import app.base.AlertDialogHelper;
import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;
import app.model.FunctionStateInfo;
import app.model.FunctionStateInfoItem;
import app.viewmodel.RouteViewModel;

import com.solnonia.mytracker.view.NotificationSettingActivity;

import java.util.ArrayList;

public final class NotificationDialogClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The dialog this listener belongs to; both modes dismiss it through the activity.
     */
    public final ConfirmDialog dialog;
    public final NotificationSettingActivity activity;

    public NotificationDialogClickListener(ConfirmDialog dialog, NotificationSettingActivity activity, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int i = NotificationSettingActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                AlertDialogHelper alertDialog;
                alertDialog = this.dialog;
                // The dialog is closed first, so it is already gone if a later step throws.
                alertDialog.dismiss(this.activity);

                // 建立 functionInfoList，將 modifyPermission=Y 的 functionValue 保留，其他為空字串
                ArrayList<FunctionStateInfo> functionInfoList = new ArrayList<>();
                for (FunctionStateInfoItem item : DeviceDataStore.INSTANCE.getFunctionStateInfoListData().getItems()) {
                    // The check is an exact, case-sensitive match on "Y". Any other value,
                    // including "y" or null, yields an empty value while the code and state are
                    // kept. The list keeps the store's item order.
                    if (Intrinsics.areEqual(item.getModifyPermission(), "Y")) {
                        functionInfoList.add(new FunctionStateInfo(item.getFunctionCode(), item.getFunctionState(), item.getFunctionValue()));
                    } else {
                        functionInfoList.add(new FunctionStateInfo(item.getFunctionCode(), item.getFunctionState(), ""));
                    }
                }
                String str = this.activity.getDeviceProductId();
                // The view model must be set; otherwise UninitializedPropertyAccessException is
                // thrown and no job starts.
                RouteViewModel viewModel = this.activity.notificationSettingViewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationSettingViewModel");
                    throw null;
                }
                // launch returns at once, and the job runs in the view model's scope with the
                // product id and the list captured here.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ChangeAllNotificationStateJobKt.changeAllNotificationStateJob(this.activity, str, functionInfoList, cont));
                return;
            }
            default: {
                int i = NotificationSettingActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                AlertDialogHelper alertDialog = this.dialog;
                alertDialog.dismiss(this.activity);
                return;
            }
        }
    }
}
