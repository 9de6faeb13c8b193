/*
 * Handles clicks on the family-account (relative) settings screen, choosing the action by a number
 * fixed at construction. 0 goes back and 1 shows the "relative" help tip. 2 enters edit mode: it
 * logs a FamilyAccount event, hides boardText, shows doneText and refreshes the list with
 * "EDIT_DROP". Any other number leaves edit mode: it shows boardText again only when the stored
 * family list has entries, hides doneText and refreshes with an empty mode string. The host's
 * binding must be assigned before either edit action.
 */
package app.listener;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.binding.ActionBarBinding;
import app.binding.OtherBinding;
import app.config.DeviceDataStore;
import app.common.ResourceText;
import app.dialog.TipDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.mytracker.view.SetRelativeActivity;

import java.util.Collection;

/**
 * Each clickable view on the screen gets its own instance, and all instances share the host
 * activity's binding and list refresh.
 */
public final class SetRelativeClickListener implements View.OnClickListener {
    /**
     * 宿主 Activity
     * 用途: 取得 context 跟內部的點選事件方法
     */
    public final SetRelativeActivity activity;
    /**
     * 動作編號
     * 用途: 決定 onClick 事件的行為
     */
    public final int position;

    /**
     * Positions 0, 1 and 2 have their own branches. Every other value runs the leave-edit-mode
     * default.
     */
    public SetRelativeClickListener(SetRelativeActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SetRelativeActivity activity = this.activity;
        switch (this.position) {
            case 0: {
                int defaultIndex = SetRelativeActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The host activity is null-checked first, and back navigation is then delegated
                // to it.
                activity.onBackPressed();
            }
            break;
            case 1: {
                int defaultIndex = SetRelativeActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                Bundle bundle = new Bundle();
                // The help content is looked up by the key "relative".
                TipDialog dialog = new TipDialog(activity, ResourceText.helpContent("relative"));
                dialog.show();
            }
            break;
            case 2: {
                int defaultIndex = SetRelativeActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Entering edit mode is logged as the event "FamilyAccount" with the key "Manage"
                // set to 1.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("Manage", (long) 1);
                firebaseAnalytics.logEvent("FamilyAccount", bundle);
                // binding is a late-initialised property. If it is not yet assigned,
                // UninitializedPropertyAccessException is raised and no view changes.
                OtherBinding binding_ = activity.binding;
                if (binding_ != null) {
                    // boardText is hidden here and stays hidden until the default branch decides
                    // whether to show it again.
                    ActionBarBinding actionBarBinding = (ActionBarBinding) binding_.arrowIcon;
                    actionBarBinding.boardText.setVisibility(View.GONE);
                    // binding is read a second time, and this read must also be non-null before
                    // doneText is shown and the list is refreshed.
                    OtherBinding binding = activity.binding;
                    if (binding != null) {
                        ((TextView) ((ActionBarBinding) binding.arrowIcon).doneText).setVisibility(View.VISIBLE);
                        // "EDIT_DROP" is the mode string for edit mode. The default branch passes
                        // "" to return to normal mode.
                        activity.refreshList("EDIT_DROP");
                    }
                    else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            break;
            default: {
                int defaultIndex = SetRelativeActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The family list comes from the shared DeviceDataStore, not from the activity.
                Collection collection = DeviceDataStore.INSTANCE.getFamilyInfoListData().getList();
                // A null list counts as empty.
                boolean isEmpty = ((collection == null || collection.isEmpty()) ? true : false);
                // boardText is shown again only for a non-empty list. For example, entering edit
                // mode and then leaving it with zero family entries leaves boardText hidden,
                // because it was hidden on entering and is not shown here.
                if (isEmpty == false) {
                    OtherBinding binding = activity.binding;
                    if (binding != null) {
                        ((ActionBarBinding) binding.arrowIcon).boardText.setVisibility(View.VISIBLE);
                    }
                    else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // This step runs whether the list is empty or not, so doneText is always hidden
                // when leaving edit mode.
                OtherBinding binding_ = activity.binding;
                if (binding_ != null) {
                    ((TextView) ((ActionBarBinding) binding_.arrowIcon).doneText).setVisibility(View.GONE);
                    // The empty mode string switches the list back to its normal, non-edit form.
                    activity.refreshList("");
                }
                else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            break;
        }
    }
}
