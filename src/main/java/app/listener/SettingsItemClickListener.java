/*
 * Routes taps on settings-page items by an action number fixed at construction. Most numbers log a
 * Firebase Analytics "Settings" event with an item key set to 1, then open a screen or the FAQ web
 * page. 2, 4, 6, 8, 10, 12, 15 and every number not listed show the same one-button cannot-use
 * dialog held by the fragment. 5, 7 and 9 show the fragment's pay-now dialog when the stored
 * device list is empty. 0, 14 and every cannot-use path log nothing.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import app.common.ResourceText;
import app.dialog.TipDialog;
import app.viewmodel.ReviewViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.AccountInfoActivity;
import com.solnonia.mytracker.view.AssistCaseListActivity;
import com.solnonia.mytracker.view.ContactActivity;
import com.solnonia.mytracker.view.DeviceListActivity;
import com.solnonia.mytracker.view.DeviceManagementActivity;
import com.solnonia.mytracker.view.PolicyPrivacyActivity;
import com.solnonia.mytracker.view.PolicyUserActivity;
import com.solnonia.mytracker.view.SetFragment;

/**
 * 設定頁面選項的點選監聽器
 */
public final class SettingsItemClickListener implements View.OnClickListener {
    /**
     * 宿主 Fragment
     * 用途: 取得 context 跟內部的點選事件方法
     */
    public final SetFragment fragment;
    /**
     * 動作編號
     * 用途: 決定 onClick 事件的行為
     */
    public final int position;

    /**
     * Positions 0 to 16 have their own branches. Any value outside that range, including
     * negatives, runs the default cannot-use branch.
     */
    public SettingsItemClickListener(SetFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Every branch null-checks the host fragment first and reads its context with
        // requireContext(). requireContext() throws IllegalStateException if the fragment is
        // detached when the tap arrives.
        SetFragment fragment = this.fragment;
        switch (this.position) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The help text is looked up by the key "set". No analytics event is logged for
                // this item.
                new TipDialog(fragment.requireContext(), ResourceText.helpContent("set")).show();
            }
            break;
            case 1: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The analytics instance uses the application context. The event name is
                // "Settings" for every item, and the bundle key tells the items apart.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("PrivacyPolicy", 1L);
                firebaseAnalytics.logEvent("Settings", bundle);
                Intent intent = new Intent();
                intent.setClass(fragment.requireContext(), PolicyPrivacyActivity.class);
                // The privacy-policy and user-terms items both pass false for the POLICY_SHOW_SLIT
                // extra.
                intent.putExtra("POLICY_SHOW_SLIT", false);
                fragment.startActivity(intent);
            }
            break;
            case 2: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The fragment's dialog field is late-initialised. If it is unassigned, the code
                // throws UninitializedPropertyAccessException under the name "cannotUseDialog"
                // before any strings are loaded.
                ConfirmDialog cannotUseDialog = fragment.dialog;
                if (cannotUseDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                    throw null;
                }
                // Context, message and button text are read only after the dialog check passes.
                // The same sequence repeats in every cannot-use branch.
                Context context = fragment.requireContext();
                // The body is the fixed err_msg_cannot_use resource, and the button text is the
                // dialog_done_text resource.
                String message = fragment.getString(R.string.err_msg_cannot_use);
                String doneText = fragment.requireContext().getString(R.string.dialog_done_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(doneText, "getString(...)");
                // No callback is passed, and "TYPE_CROSS" is handed through to ConfirmDialog as
                // the dialog type.
                ConfirmDialog.showOneButton(cannotUseDialog, context, message, doneText, null, true, "TYPE_CROSS");
            }
            break;
            case 3: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("UserTerm", 1L);
                // The event is logged before the activity starts, so a logged tap does not prove
                // the policy screen opened.
                firebaseAnalytics.logEvent("Settings", bundle);
                Intent intent = new Intent();
                intent.setClass(fragment.requireContext(), PolicyUserActivity.class);
                intent.putExtra("POLICY_SHOW_SLIT", false);
                fragment.startActivity(intent);
            }
            break;
            case 4: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                ConfirmDialog cannotUseDialog = fragment.dialog;
                if (cannotUseDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                    throw null;
                }
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.err_msg_cannot_use);
                String doneText = fragment.requireContext().getString(R.string.dialog_done_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(doneText, "getString(...)");
                ConfirmDialog.showOneButton(cannotUseDialog, context, message, doneText, null, true, "TYPE_CROSS");
            }
            break;
            case 5: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("ContactUs", 1L);
                firebaseAnalytics.logEvent("Settings", bundle);
                // Contact is allowed only when at least one device is stored. With an empty device
                // list the pay-now dialog replaces navigation, but the ContactUs event has already
                // been logged.
                if (DeviceDataStore.INSTANCE.getAllDeviceInfoData().getDeviceInfoList().isEmpty()) {
                    fragment.showPayRightNowDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(fragment.requireContext(), ContactActivity.class);
                    fragment.startActivity(intent);
                }
            }
            break;
            case 6: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                ConfirmDialog cannotUseDialog = fragment.dialog;
                if (cannotUseDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                    throw null;
                }
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.err_msg_cannot_use);
                String doneText = fragment.requireContext().getString(R.string.dialog_done_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(doneText, "getString(...)");
                ConfirmDialog.showOneButton(cannotUseDialog, context, message, doneText, null, true, "TYPE_CROSS");
            }
            break;
            case 7: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // This item logs nothing. It applies the same empty-device check, but calls the
                // pay-now overload that takes a coroutine scope.
                if (DeviceDataStore.INSTANCE.getAllDeviceInfoData().getDeviceInfoList().isEmpty()) {
                    // viewModel is late-initialised. If it is unassigned, the code throws before
                    // the pay-now dialog is shown.
                    ReviewViewModel setViewModel = fragment.viewModel;
                    if (setViewModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("setViewModel");
                        throw null;
                    }
                    // The view model's scope is cancelled when the view model is cleared, so any
                    // work the dialog starts in it ends at that point.
                    fragment.showPayRightNowDialog(androidx.lifecycle.ViewModelKt.getViewModelScope(setViewModel));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(fragment.requireContext(), DeviceListActivity.class);
                    // DeviceListActivity is shared by items 7 and 9. The PageType extra,
                    // "Notification" here and "Wearer" in item 9, selects which variant it shows.
                    intent.putExtra("PageType", "Notification");
                    fragment.startActivity(intent);
                }
            }
            break;
            case 8: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                ConfirmDialog cannotUseDialog = fragment.dialog;
                if (cannotUseDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                    throw null;
                }
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.err_msg_cannot_use);
                String doneText = fragment.requireContext().getString(R.string.dialog_done_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(doneText, "getString(...)");
                ConfirmDialog.showOneButton(cannotUseDialog, context, message, doneText, null, true, "TYPE_CROSS");
            }
            break;
            case 9: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("Device_User", 1L);
                firebaseAnalytics.logEvent("Settings", bundle);
                // The Device_User event is logged before the empty check, so it is recorded even
                // when only the pay-now dialog appears.
                if (DeviceDataStore.INSTANCE.getAllDeviceInfoData().getDeviceInfoList().isEmpty()) {
                    fragment.showPayRightNowDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(fragment.requireContext(), DeviceListActivity.class);
                    intent.putExtra("PageType", "Wearer");
                    fragment.startActivity(intent);
                }
            }
            break;
            case 10: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                ConfirmDialog cannotUseDialog = fragment.dialog;
                if (cannotUseDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                    throw null;
                }
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.err_msg_cannot_use);
                String doneText = fragment.requireContext().getString(R.string.dialog_done_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(doneText, "getString(...)");
                ConfirmDialog.showOneButton(cannotUseDialog, context, message, doneText, null, true, "TYPE_CROSS");
            }
            break;
            case 11: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                // The key "HelpLookout" also appears in the map menu's events, but there it is
                // logged under "Menu" instead of "Settings".
                bundle.putLong("HelpLookout", 1L);
                firebaseAnalytics.logEvent("Settings", bundle);
                Intent intent = new Intent();
                // Opening the assist case list has no device-count or function-key check, unlike
                // the map menu's assist item.
                intent.setClass(fragment.requireContext(), AssistCaseListActivity.class);
                fragment.startActivity(intent);
            }
            break;
            case 12: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                ConfirmDialog cannotUseDialog = fragment.dialog;
                if (cannotUseDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                    throw null;
                }
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.err_msg_cannot_use);
                String doneText = fragment.requireContext().getString(R.string.dialog_done_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(doneText, "getString(...)");
                ConfirmDialog.showOneButton(cannotUseDialog, context, message, doneText, null, true, "TYPE_CROSS");
            }
            break;
            case 13: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("AccountInfo", 1L);
                firebaseAnalytics.logEvent("Settings", bundle);
                Intent intent = new Intent();
                intent.setClass(fragment.requireContext(), AccountInfoActivity.class);
                fragment.startActivity(intent);
            }
            break;
            case 14: {
                // Device management opens directly, with no analytics event and no empty-device
                // check.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent();
                intent.setClass(fragment.requireContext(), DeviceManagementActivity.class);
                fragment.startActivity(intent);
            }
            break;
            case 15: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                ConfirmDialog cannotUseDialog = fragment.dialog;
                if (cannotUseDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                    throw null;
                }
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.err_msg_cannot_use);
                String doneText = fragment.requireContext().getString(R.string.dialog_done_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(doneText, "getString(...)");
                ConfirmDialog.showOneButton(cannotUseDialog, context, message, doneText, null, true, "TYPE_CROSS");
            }
            break;
            case 16: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("FAQ", 1L);
                firebaseAnalytics.logEvent("Settings", bundle);
                // The FAQ address is the web base URL with "faqContent" appended directly and no
                // separator added, so the base must already end with one. The page opens through
                // openUrl with the fragment's context.
                utils.OpenUrlKt.openUrl(fragment.requireContext(), app.api.ApiEndpoints.Companion.getWebUrl() + "faqContent");
            }
            break;
            default: {
                // Any number without its own branch, such as 17 or -1, shows the cannot-use
                // dialog.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                ConfirmDialog cannotUseDialog = fragment.dialog;
                if (cannotUseDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                    throw null;
                }
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.err_msg_cannot_use);
                String doneText = fragment.requireContext().getString(R.string.dialog_done_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(doneText, "getString(...)");
                ConfirmDialog.showOneButton(cannotUseDialog, context, message, doneText, null, true, "TYPE_CROSS");
            }
            break;
        }
    }
}
