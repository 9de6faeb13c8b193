/*
 * Click handler for the relative code screen with three actions chosen by kind: 0 goes back, 1
 * requests a family authorization code, and any other value shares the code as text. The request
 * runs as a coroutine in the loading view model's scope, so its lifetime follows that view model
 * rather than the click. The share branch reads the title and device title from the binding and
 * fills them into a string resource before handing the text to the system share action.
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.binding.ActivitySetRelativeCodeBinding;
import androidx.lifecycle.ViewModelKt;
import app.viewmodel.LoadingViewModel;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.SetRelativeCodeActivity;

import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RelativeCodeClickListener implements View.OnClickListener {
    public final SetRelativeCodeActivity activity;
    public final int kind;

    public RelativeCodeClickListener(SetRelativeCodeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View _ignored) {
        int code = SetRelativeCodeActivity.DEFAULT_VALUE;
        SetRelativeCodeActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Throws if relativeViewModel has not been assigned yet.
                LoadingViewModel loadingViewModel = activity.relativeViewModel;
                if (loadingViewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("relativeViewModel");
                    throw null;
                }
                // Adds no extra context, so the coroutine runs in the view model scope's own
                // context and starts at once; callFamilyAuthCodeSuspend gets the activity and the
                // continuation.
                BuildersKt.launch(ViewModelKt.getViewModelScope(loadingViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, cont) -> CallFamilyAuthCodeSuspendKt.callFamilyAuthCodeSuspend(activity, cont));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Sharing happens only while isCounting is true; otherwise the click does nothing.
                if (activity.isCounting) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    String defaultFormat = activity.getResources().getString(R.string.set_relative_code_shear);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(defaultFormat, "getString(...)");
                    // The two format arguments are the title text, then the device title text,
                    // filled in that order into the set_relative_code_shear format.
                    Object[] objArr = new Object[2];
                    ActivitySetRelativeCodeBinding setupBinding = activity.binding;
                    if (setupBinding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    objArr[0] = setupBinding.getTitleText().getText();
                    ActivitySetRelativeCodeBinding setupBinding2 = activity.binding;
                    if (setupBinding2 != null) {
                        objArr[1] = setupBinding2.getDeviceTitleText().getText();
                        String formatted = String.format(defaultFormat, Arrays.copyOf(objArr, 2));
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                        // The text is sent as text/plain through ACTION_SEND, so any app that
                        // accepts shared plain text can receive it.
                        intent.putExtra("android.intent.extra.TEXT", formatted);
                        intent.setType("text/plain");
                        activity.startActivity(intent);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
        }
    }
}
