/*
 * Handles clicks on the lock mode screen: kind 0 goes back, and any other kind acts on the chosen
 * radio option. That branch stores the choice in the activity's initialIndex and compares it with
 * selectedIndex. If the choice is unchanged and not the twelve-hour option, it calls the device
 * process API directly; in every other case it asks for confirmation first. The unlock prompt uses
 * the shared two-button dialog. The lock prompt inflates its own layout, wires its buttons and is
 * shown through the same ConfirmDialog holder. What happens after a button is pressed is left to
 * the listeners attached to it.
 */
package app.listener;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.SetDeviceLockModeActivity;

import app.binding.TimeFormatBinding;
import app.dialog.ClickFunction;
import app.dialog.ConfirmDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceLockModeClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Screen whose binding, indices and dialog methods every branch reads or updates.
     */
    public final SetDeviceLockModeActivity activity;

    public DeviceLockModeClickListener(SetDeviceLockModeActivity setDeviceLockModeActivity, int i) {
        this.kind = i;
        this.activity = setDeviceLockModeActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                SetDeviceLockModeActivity this$0 = this.activity;
                int i = SetDeviceLockModeActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Kind 0 acts as a back button and uses the activity's normal back handling.
                this$0.onBackPressed();
                return;
            default:
                SetDeviceLockModeActivity this$02 = this.activity;
                int i2 = SetDeviceLockModeActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                TimeFormatBinding timeFormatBinding = this$02.binding;
                if (timeFormatBinding != null) {
                    // z is true unless the twelve-hour radio is checked, and it is stored as 1
                    // when true and 0 when false.
                    boolean z = true;
                    if (((RadioButton) timeFormatBinding.twelveHourRadio).isChecked()) {
                        z = false;
                    }
                    this$02.initialIndex = z ? 1 : 0;
                    // Trace: if the twelve-hour radio is checked, z is false and the lock dialog
                    // always shows. Otherwise initialIndex is 1, and the unlock dialog shows only
                    // when selectedIndex is not 1; if it is 1, the API is called at once.
                    if (this$02.initialIndex != this$02.selectedIndex || !z) {
                        if (z) {
                            ConfirmDialog confirmDialog = new ConfirmDialog();
                            String string = this$02.getString(R.string.device_lock_mode_unlock);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            String string2 = this$02.getResources().getString(R.string.dialog_done_text);
                            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                            // The unlock confirm button gets kind 1 with the activity passed
                            // first, and no action is passed for the cancel button.
                            SetDeviceLockModeClickListener setDeviceLockModeClickListener = new SetDeviceLockModeClickListener(this$02, confirmDialog, 1);
                            String string3 = this$02.getResources().getString(R.string.dialog_cancel_text);
                            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                            confirmDialog.showTwoButtons(this$02, string, string2, setDeviceLockModeClickListener, string3, null, true, "TYPE_MAIL");
                            confirmDialog.centerText();
                            return;
                        }
                        ConfirmDialog confirmDialog2 = new ConfirmDialog();
                        String string4 = this$02.getString(R.string.device_lock_mode_lock);
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                        String string5 = this$02.getResources().getString(R.string.dialog_done_text);
                        Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                        // The lock confirm button gets kind 0 with the dialog passed first.
                        SetDeviceLockModeClickListener setDeviceLockModeClickListener2 = new SetDeviceLockModeClickListener(confirmDialog2, this$02, 0);
                        String string6 = this$02.getResources().getString(R.string.dialog_cancel_text);
                        Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                        // Build the lock confirmation dialog from its layout
                        View dialogView = LayoutInflater.from(this$02).inflate(R.layout.dialog_lock_mode, null, false);
                        // missingId records which child lookup is in progress, so a failed lookup
                        // reports the right resource name.
                        int missingId = R.id.btnDialogDone;
                        Button doneButton = (Button) ViewBindings.findChildViewById(dialogView, R.id.btnDialogDone);
                        if (doneButton != null) {
                            missingId = R.id.btnDialogNegative;
                            Button negativeButton = (Button) ViewBindings.findChildViewById(dialogView, R.id.btnDialogNegative);
                            if (negativeButton != null) {
                                missingId = R.id.ivDialogType;
                                // The type icon is only checked for presence and is never changed.
                                if ((ImageView) ViewBindings.findChildViewById(dialogView, R.id.ivDialogType) != null) {
                                    missingId = R.id.tv_info;
                                    TextView infoText = (TextView) ViewBindings.findChildViewById(dialogView, R.id.tv_info);
                                    if (infoText != null) {
                                        CardView rootView = (CardView) dialogView;
                                        infoText.setText(string4);
                                        doneButton.setText(string5);
                                        negativeButton.setText(string6);
                                        doneButton.setOnClickListener(setDeviceLockModeClickListener2);
                                        // Cancel is wired to ClickFunction with kind 2 on the same
                                        // dialog and activity.
                                        negativeButton.setOnClickListener(new ClickFunction(confirmDialog2, this$02, 2));
                                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this$02,
                                                R.style.AlertDialogCustom));
                                        builder.setView(rootView);
                                        builder.setCancelable(true);
                                        // Reuses any dialog the holder already has; a new
                                        // ConfirmDialog starts with none, so one is built here.
                                        if (confirmDialog2.getDialog() == null) {
                                            confirmDialog2.setDialog(builder.create());
                                        }
                                        Dialog dialog = confirmDialog2.getDialog();
                                        if (dialog != null) {
                                            Window window = dialog.getWindow();
                                            if (window != null) {
                                                // The window exists only after the dialog is
                                                // created, which is why its background is set here,
                                                // after creation and before showing.
                                                window.setBackgroundDrawableResource(R.drawable.background_dialog);
                                            }
                                        }
                                        confirmDialog2.show(this$02);
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached when any required child view is absent; the message names the
                        // first lookup that failed.
                        String resourceName = dialogView.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                    // The choice is unchanged and not the twelve-hour option, so no confirmation
                    // is shown and the API runs at once.
                    this$02.callExecuteDeviceProcessApi();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}
