/*
 * Handles clicks on the tracking mode screen. Mode 0 goes back, and any other mode reads the
 * chosen radio option into the activity's initialIndex. If that differs from selectedIndex, a
 * confirm dialog is shown whose message depends on the mode's option code. If it is the same, the
 * set-tracking-mode task starts at once; this is the task that mode 0 of
 * TrackingModeDialogClickListener also launches.
 */
package app.listener;

import android.view.View;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.SetDeviceTrackingModeActivity;

import app.binding.ResultBinding;
import app.config.DeviceDataStore;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.model.OptionInfo;
import app.viewmodel.ProfileViewModel;

public final class TrackingModeClickListener implements View.OnClickListener {
    public final int mode;
    public final SetDeviceTrackingModeActivity activity;

    public TrackingModeClickListener(SetDeviceTrackingModeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int i = SetDeviceTrackingModeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.onBackPressed();
                return;
            }
            default: {
                int i = SetDeviceTrackingModeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ResultBinding resultBinding = this.activity.binding;
                if (resultBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                int index;
                // The first option gives 0 and the second gives 1. Anything else, including no
                // option checked, gives 2.
                if (resultBinding.firstModeOption.isChecked()) {
                    index = 0;
                } else {
                    ResultBinding resultBinding2 = this.activity.binding;
                    if (resultBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (resultBinding2.secondModeOption.isChecked()) {
                        index = 1;
                    } else {
                        index = 2;
                    }
                }
                // initialIndex is set before either branch, and it is also the position used to
                // pick the option code below.
                this.activity.initialIndex = index;

                if (index != this.activity.selectedIndex) {
                    // Ask for confirmation with the message matching the chosen mode's option code
                    String optionCode = ((OptionInfo) DeviceDataStore.INSTANCE.getOptionTrackingModeListData().getItems().get(this.activity.initialIndex)).getOptionCode();
                    // Codes are compared ignoring case, so "NORMAL" matches. "normal" and
                    // "powerSaving" get their own messages, and every other code, including null,
                    // gets the urgent one.
                    if (StringsKt.equals(optionCode, "normal", true)) {
                        String string = this.activity.getResources().getString(R.string.dialog_power_normal);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        this.activity.showMailDialog(string);
                    } else if (StringsKt.equals(optionCode, "powerSaving", true)) {
                        String string = this.activity.getResources().getString(R.string.dialog_power_saving);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        this.activity.showMailDialog(string);
                    } else {
                        String string = this.activity.getResources().getString(R.string.dialog_power_urgent);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        this.activity.showMailDialog(string);
                    }
                } else {
                    // With no change the task runs without a dialog. An unset view model throws
                    // UninitializedPropertyAccessException instead.
                    ProfileViewModel deviceTrackingViewModel = this.activity.deviceTrackingViewModel;
                    if (deviceTrackingViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("deviceTrackingViewModel");
                        throw null;
                    }
                    // The task object is built inside the coroutine and given the activity; launch
                    // returns without waiting for it.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(deviceTrackingViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SetTrackingModeTask(this.activity).invoke(cont));
                }
                return;
            }
        }
    }
}
