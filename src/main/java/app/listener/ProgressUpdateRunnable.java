/*
 * Pushes one progress value to the search screen's progress bar each time it runs. Visibility is
 * set on every run, so the bar appears on whichever update comes first, and the secondary progress
 * is kept one step ahead of the primary.
 */
package app.listener;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;

import app.binding.PagerScreenBinding;

import com.solnonia.mytracker.view.SearchBLEDeviceActivity;

/**
 * Makes the progress bar visible and sets it to value; visibility is always VISIBLE.
 */
public final class ProgressUpdateRunnable implements Runnable {
    public final SearchBLEDeviceActivity activity;
    public final int visibility;
    public final int value;

    public ProgressUpdateRunnable(SearchBLEDeviceActivity activity, int value) {
        this.visibility = View.VISIBLE;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        MutableLiveData<String> liveData = SearchBLEDeviceActivity.selectedDeviceData;
        SearchBLEDeviceActivity activity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        // Each step reads activity.binding again and throws if it has not been set, so this must
        // not run before the binding exists.
        PagerScreenBinding pagerBinding = activity.binding;
        if (pagerBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((ProgressBar) pagerBinding.extraView).setVisibility(this.visibility);
        PagerScreenBinding pagerBinding2 = activity.binding;
        if (pagerBinding2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ProgressBar progressBar = (ProgressBar) pagerBinding2.extraView;
        int value = this.value;
        progressBar.setProgress(value);
        // For a value of 42 the bar shows 42 with secondary progress 43; at 100 or more the
        // secondary value is left unchanged.
        if (value < 100) {
            PagerScreenBinding pagerBinding3 = activity.binding;
            if (pagerBinding3 != null) {
                ((ProgressBar) pagerBinding3.extraView).setSecondaryProgress(value + 1);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
