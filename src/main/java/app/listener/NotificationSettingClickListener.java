/*
 * Handles clicks on the notification settings screen: kind 0 goes back, and any other kind opens a
 * two-button tick dialog that asks about sending the setting to all. Both dialog buttons get a
 * NotificationDialogClickListener on the same dialog and activity, kind 0 for the done button and
 * kind 1 for cancel. The work that follows a choice happens in that listener.
 */
package app.listener;

import android.view.View;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.NotificationSettingActivity;

import app.dialog.ConfirmDialog;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationSettingClickListener implements View.OnClickListener {
    public final int kind;
    public final NotificationSettingActivity activity;

    /**
     * Kind 0 makes the click act as back, and any other value opens the confirmation dialog.
     */
    public NotificationSettingClickListener(NotificationSettingActivity notificationSettingActivity, int i) {
        this.kind = i;
        this.activity = notificationSettingActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NotificationSettingActivity this$0 = this.activity;
                int i = NotificationSettingActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.onBackPressed();
                return;
            default:
                NotificationSettingActivity this$02 = this.activity;
                int i2 = NotificationSettingActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                ConfirmDialog confirmDialog = new ConfirmDialog();
                String string = this$02.getString(R.string.notification_setting_msg_send_for_all);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                String string2 = this$02.getResources().getString(R.string.dialog_done_text);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                NotificationDialogClickListener notificationDialogClickListener = new NotificationDialogClickListener(confirmDialog, this$02, 0);
                String string3 = this$02.getResources().getString(R.string.dialog_cancel_text);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                // Unlike the lock mode unlock dialog, this one gives the cancel button its own
                // listener.
                ConfirmDialog.showTwoButtons(confirmDialog, this$02, string, string2, notificationDialogClickListener, string3, new NotificationDialogClickListener(confirmDialog, this$02, 1), false, "TYPE_TICK");
                return;
        }
    }
}
