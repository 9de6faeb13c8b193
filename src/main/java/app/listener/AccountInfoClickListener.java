/*
 * Handles taps on the account-info screen with one listener class whose kind, fixed at
 * construction, picks the action. Kind 0 goes back. Kind 1 logs a Logout flag and asks for logout
 * confirmation. Kind 3 logs a FamilyAccount flag, then opens SetRelativeActivity or shows a dialog
 * when no device is stored. Kind 5 logs a ChangePassword flag and opens the change-password URL.
 * Kinds 2, 4 and any other value show the activity's cannot-use dialog. Every flag goes out as an
 * AccountInfo analytics event whose bundle holds one key set to 1.
 */
package app.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.api.ApiEndpoints;
import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.AccountInfoActivity;
import com.solnonia.mytracker.view.SetRelativeActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import utils.OpenUrlKt;

public final class AccountInfoClickListener implements View.OnClickListener {
    /**
     * Branch selector: only 0, 1, 3 and 5 have their own action, and every other value behaves
     * like 2 and 4.
     */
    public final int kind;
    public final AccountInfoActivity activity;

    public AccountInfoClickListener(AccountInfoActivity accountInfoActivity, int kind) {
        this.kind = kind;
        this.activity = accountInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int defaultValue = AccountInfoActivity.DEFAULT_VALUE;
                AccountInfoActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Hands the tap to the activity's own back handling.
                activity.onBackPressed();
                return;
            }
            case 1: {
                int defaultValue = AccountInfoActivity.DEFAULT_VALUE;
                AccountInfoActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
                Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("Logout", 1L);
                // The bundle carries only the Logout key with value 1, so actions are told apart
                // by key name under the shared AccountInfo event.
                firebaseAnalytics.logEvent("AccountInfo", bundle);
                ConfirmDialog confirmDialog = new ConfirmDialog();
                String string = activity.getResources().getString(R.string.set_logout_alert);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                String string2 = activity.getResources().getString(R.string.dialog_done_text);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                // The listener gets the activity and this same dialog and becomes the done
                // button's action; the cancel button gets no listener.
                DispatchClickListener listener = new DispatchClickListener(activity, 0, confirmDialog);
                String string3 = activity.getResources().getString(R.string.dialog_cancel_text);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                // Passes true as the boolean argument and TYPE_MAIL as the last argument, unlike
                // the no-devices dialog in kind 3, which passes false.
                confirmDialog.showTwoButtons(activity, string, string2, listener, string3, null, true, "TYPE_MAIL");
                return;
            }
            case 2: {
                int defaultValue = AccountInfoActivity.DEFAULT_VALUE;
                AccountInfoActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // cannotUseDialog must be assigned before use; if it never was, Kotlin's runtime
                // helper throws UninitializedPropertyAccessException, so the throw null after it
                // is never reached.
                ConfirmDialog confirmDialog = activity.cannotUseDialog;
                if (confirmDialog != null) {
                    String string = activity.getString(R.string.err_msg_cannot_use);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = activity.getResources().getString(R.string.dialog_done_text);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    confirmDialog.showOneButton(activity, string, string2, null, true, "TYPE_CROSS");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                throw null;
            }
            case 3: {
                int defaultValue = AccountInfoActivity.DEFAULT_VALUE;
                AccountInfoActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
                Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("FamilyAccount", 1L);
                firebaseAnalytics.logEvent("AccountInfo", bundle);
                // With an empty device list from DeviceDataStore, SetRelativeActivity is not
                // opened and a one-button dialog is shown instead.
                if (DeviceDataStore.INSTANCE.getAllDeviceInfoData().getDeviceInfoList().isEmpty()) {
                    // The listener reaches the dialog through this Ref.ObjectRef holder rather
                    // than a direct reference; the holder is filled before the listener is built.
                    Ref.ObjectRef<ConfirmDialog> dialogHolder = new Ref.ObjectRef<>();
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    dialogHolder.element = confirmDialog;
                    String string = activity.getResources().getString(R.string.dialog_expired_pay_right_now_context);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = activity.getResources().getString(R.string.dialog_done_text);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // The done button runs the listener, which receives the holder and the
                    // activity.
                    confirmDialog.showOneButton(activity, string, string2, new DispatchClickListener(dialogHolder, activity, 1), false, "TYPE_MAIL");
                    return;
                }
                // An explicit intent naming SetRelativeActivity, with no extras attached.
                Intent intent = new Intent();
                intent.setClass(activity, SetRelativeActivity.class);
                activity.startActivity(intent);
                return;
            }
            case 4: {
                int defaultValue = AccountInfoActivity.DEFAULT_VALUE;
                AccountInfoActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Same cannot-use dialog, texts and arguments as kind 2.
                ConfirmDialog confirmDialog = activity.cannotUseDialog;
                if (confirmDialog != null) {
                    String string = activity.getString(R.string.err_msg_cannot_use);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = activity.getResources().getString(R.string.dialog_done_text);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    confirmDialog.showOneButton(activity, string, string2, null, true, "TYPE_CROSS");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                throw null;
            }
            case 5: {
                int defaultValue = AccountInfoActivity.DEFAULT_VALUE;
                AccountInfoActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
                Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                bundle.putLong("ChangePassword", 1L);
                firebaseAnalytics.logEvent("AccountInfo", bundle);
                ApiEndpoints.Companion.getClass();
                // The URL comes from ApiEndpoints and is opened through openUrl with the activity
                // as context, after the analytics event is logged.
                OpenUrlKt.openUrl(activity, ApiEndpoints.Companion.getChangePasswordUrl());
                return;
            }
            default: {
                int defaultValue = AccountInfoActivity.DEFAULT_VALUE;
                AccountInfoActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Any kind outside 0 to 5 lands here and shows the same cannot-use dialog as kinds
                // 2 and 4.
                ConfirmDialog confirmDialog = activity.cannotUseDialog;
                if (confirmDialog != null) {
                    String string = activity.getString(R.string.err_msg_cannot_use);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = activity.getResources().getString(R.string.dialog_done_text);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    confirmDialog.showOneButton(activity, string, string2, null, true, "TYPE_CROSS");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                throw null;
            }
        }
    }
}
