/*
 * Handles clicks on the device time format screen. Mode 0 goes back. Any other mode records which
 * format option is chosen and then starts the job that sets the time format.
 */
package app.listener;

import android.view.View;
import android.widget.RadioButton;

import app.binding.TimeFormatBinding;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.viewmodel.TranslationViewModel;

import com.solnonia.mytracker.view.SetDeviceTimeFormatActivity;

public final class TimeFormatClickListener implements View.OnClickListener {
    public final int mode;
    public final SetDeviceTimeFormatActivity activity;

    public TimeFormatClickListener(SetDeviceTimeFormatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int i = SetDeviceTimeFormatActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.onBackPressed();
                return;
            }
            default: {
                int i = SetDeviceTimeFormatActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                TimeFormatBinding timeFormatBinding = this.activity.binding;
                if (timeFormatBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // isChecked() ^ true is the negation, so a checked first option gives 0 and an
                // unchecked one gives 1, whatever else is checked.
                this.activity.initialIndex = ((RadioButton) timeFormatBinding.firstFormatOption).isChecked() ^ true ? 1 : 0;
                // The index is stored on the activity before this check. If the view model is
                // unset, UninitializedPropertyAccessException is thrown after the index has
                // already changed.
                TranslationViewModel setDeviceWearerViewModel = this.activity.setDeviceWearerViewModel;
                if (setDeviceWearerViewModel != null) {
                    // The job runs SetTimeFormat with the activity in the view model's scope, and
                    // this method returns without waiting for it.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(setDeviceWearerViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SetTimeFormatCoroutineKt.SetTimeFormat(this.activity, cont));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("setDeviceWearerViewModel");
                    throw null;
                }
            }
        }
    }
}
