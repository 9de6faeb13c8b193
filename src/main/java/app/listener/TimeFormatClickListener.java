package app.listener;

import android.view.View;
import android.widget.RadioButton;

import app.binding.TimeFormatBinding;
import app.kotlin.NullChecks;
import app.lifecycle.ViewModelScopeKt;
import app.support.KotlinSupport;
import app.viewmodel.TranslationViewModel;

import com.solnonia.mytracker.view.SetDeviceTimeFormatActivity;

/**
 * Click handler for the time-format screen: mode 0 goes back, and any other mode saves the chosen
 * format.
 */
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
                NullChecks.checkParameterNotNull("this$0", this.activity);
                this.activity.onBackPressed();
                return;
            }
            default: {
                int i = SetDeviceTimeFormatActivity.DEFAULT_VALUE;
                NullChecks.checkParameterNotNull("this$0", this.activity);
                TimeFormatBinding timeFormatBinding = this.activity.binding;
                if (timeFormatBinding == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                // initialIndex becomes 0 when the first format option is checked and 1 otherwise.
                // It is written before the save is launched.
                this.activity.initialIndex = ((RadioButton) timeFormatBinding.firstFormatOption).isChecked() ^ true ? 1 : 0;
                TranslationViewModel setDeviceWearerViewModel = this.activity.setDeviceWearerViewModel;
                if (setDeviceWearerViewModel != null) {
                    KotlinSupport.launch(ViewModelScopeKt.getViewModelScope(setDeviceWearerViewModel), null, new SetTimeFormatCoroutine(this.activity, null), 3);
                    return;
                } else {
                    NullChecks.throwUninitialized("setDeviceWearerViewModel");
                    throw null;
                }
            }
        }
    }
}
