/*
 * Runs one of two jobs for the BLE device search screen, chosen by kind. Kind 0 handles a failed
 * upgrade: it stops the timeout timer and drops the connection to the activity's macAddress.
 * Unless progress has reached 100 and the activity reports it is finished, it then logs a failure
 * event, dumps the shared static log list with the error code to a private file, clears that list
 * and shows the error dialog. Any other kind adds a radio button for a found device, tagged with
 * value as its MAC, to the footer radio group. Throwables from either job leave run() unchanged.
 */
package app.listener;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.lifecycle.MutableLiveData;

import app.ble.BleClient;
import app.base.AlertDialogHelper;
import app.dialog.ConfirmDialog;
import app.logging.Logger;
import com.google.android.material.radiobutton.MaterialRadioButton;
import app.binding.PagerScreenBinding;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.SearchBLEDeviceActivity;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;

public final class BleUpgradeTask implements Runnable {
    public final int kind;
    public final SearchBLEDeviceActivity activity;
    /**
     * Error code for kind 0, device MAC for every other kind.
     */
    public final String value;

    public BleUpgradeTask(SearchBLEDeviceActivity searchBLEDeviceActivity, String str, int kind) {
        this.kind = kind;
        this.activity = searchBLEDeviceActivity;
        this.value = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (this.kind) {
                case 0: {
                    SearchBLEDeviceActivity searchBLEDeviceActivity = this.activity;
                    String value = this.value;
                    MutableLiveData<String> statusData = SearchBLEDeviceActivity.selectedDeviceData;
                    Intrinsics.checkNotNullParameter(searchBLEDeviceActivity, "this$0");
                    Intrinsics.checkNotNullParameter(value, "$errorCode");
                    // The timer is cancelled and the connection dropped before the completion
                    // check, so both happen even when the upgrade turns out complete.
                    searchBLEDeviceActivity.getTimeoutTimer().cancel();
                    BleClient bleClient = searchBLEDeviceActivity.mClient;
                    if (bleClient == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mClient");
                        throw null;
                    }
                    String mac = searchBLEDeviceActivity.macAddress;
                    Intrinsics.checkNotNullParameter(mac, "mac");
                    bleClient.manager.getConnection(mac).disconnect();
                    // A failure reported after progress reached 100 with the activity finished is
                    // ignored: nothing is logged, written or shown.
                    if (searchBLEDeviceActivity.getProgressValue() >= 100.0d && searchBLEDeviceActivity.isFinished()) {
                        return;
                    }
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(searchBLEDeviceActivity.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                    firebaseAnalytics.logEvent("BluetoothUpgradeFail", new Bundle());
                    ArrayList arrayList = SearchBLEDeviceActivity.logList;
                    // The error code joins the same static list as the other BLE log lines, so it
                    // ends up in the file written below.
                    arrayList.add("\n errorCode = " + value + " \n");
                    StringBuilder sb = new StringBuilder("BleLog");
                    // java.time is available only from API 26, so older devices format the same
                    // yyyyMMddHHmmss pattern with SimpleDateFormat. The result is a 14-digit
                    // stamp, and the file name is BleLog, then the stamp, then .txt.
                    String timestamp = Build.VERSION.SDK_INT >= 26 ? LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    sb.append(timestamp);
                    sb.append(".txt");
                    // Mode 0 is Context.MODE_PRIVATE, which replaces an existing file of the same
                    // name, so two failures within the same second share one file name and the
                    // later write wins.
                    FileOutputStream openFileOutput = searchBLEDeviceActivity.openFileOutput(sb.toString(), 0);
                    try {
                        // Lines are written back to back with no separator added; only the
                        // error-code entry carries its own newlines.
                        for (String line : (ArrayList<String>) arrayList) {
                            byte[] bytes = line.getBytes(Charsets.UTF_8);
                            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                            openFileOutput.write(bytes);
                        }
                    } catch (Throwable th) {
                        // Close the file and keep the write failure as the error that is thrown.
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(openFileOutput, th);
                        }
                    }
                    CloseableKt.closeFinally(openFileOutput, null);
                    // Emptied after the write, so the next dump does not repeat these lines.
                    arrayList.clear();
                    ArrayList logs = Logger.INSTANCE.getLogs();
                    Logger.INSTANCE.log("\u97cc\u9ad4\u66f4\u65b0\u5931\u6557= " + value + " ");
                    AlertDialogHelper alertDialogHelper = searchBLEDeviceActivity.errorDialog;
                    if (alertDialogHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("errorDialog");
                        throw null;
                    }
                    Dialog dialog = alertDialogHelper.getDialog();
                    // If the error dialog is already on screen nothing more is shown, so repeated
                    // failures do not stack dialogs.
                    if (dialog != null ? dialog.isShowing() : false) {
                        return;
                    }
                    ConfirmDialog confirmDialog = searchBLEDeviceActivity.errorDialog;
                    if (confirmDialog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("errorDialog");
                        throw null;
                    }
                    // The error code is appended in parentheses, so code 5 gives the message text
                    // followed by (5).
                    String message = searchBLEDeviceActivity.getString(R.string.upgrade_file_ble_error_msg) + "(" + value + ")";
                    String string = searchBLEDeviceActivity.getResources().getString(R.string.dialog_done_text);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    SearchClickListener listener = searchBLEDeviceActivity.getCloseAction();
                    String string2 = searchBLEDeviceActivity.getResources().getString(R.string.dialog_cancel_text);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // The done button runs the activity's close action and the cancel button its
                    // connect action; false is passed as the boolean argument.
                    confirmDialog.showTwoButtons(searchBLEDeviceActivity, message, string, listener, string2, searchBLEDeviceActivity.getConnectAction(), false, "TYPE_CROSS");
                    return;
                }
                default: {
                    SearchBLEDeviceActivity searchBLEDeviceActivity = this.activity;
                    String value = this.value;
                    MutableLiveData<String> statusData = SearchBLEDeviceActivity.selectedDeviceData;
                    Intrinsics.checkNotNullParameter(searchBLEDeviceActivity, "this$0");
                    Intrinsics.checkNotNullParameter(value, "$mac");
                    MaterialRadioButton radioButton = new MaterialRadioButton(searchBLEDeviceActivity, null);
                    PagerScreenBinding binding = searchBLEDeviceActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Only a button added to an empty group starts checked, so the first found
                    // device is preselected.
                    radioButton.setChecked(((RadioGroup) binding.footerView).getChildCount() == 0);
                    PagerScreenBinding pagerScreenBinding = searchBLEDeviceActivity.binding;
                    if (pagerScreenBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The id is the child count before adding, so buttons get ids 0, 1, 2 in the
                    // order devices arrive; the third device gets 2.
                    radioButton.setId(((RadioGroup) pagerScreenBinding.footerView).getChildCount());
                    // The MAC string is kept on the button as its tag, while the visible text is
                    // the activity's deviceProductId.
                    radioButton.setTag(value);
                    radioButton.setText(searchBLEDeviceActivity.deviceProductId);
                    radioButton.setTextSize(18.0f);
                    radioButton.setButtonDrawable(searchBLEDeviceActivity.getResources().getDrawable(R.drawable.checkbox_green, null));
                    radioButton.setTextColor(searchBLEDeviceActivity.getResources().getColor(R.color.black, null));
                    double dimension = searchBLEDeviceActivity.getResources().getDimension(R.dimen.dp_10);
                    // getDimension returns pixels as a float, and the int cast truncates, so 27.5
                    // becomes 27.
                    radioButton.setPadding((int) dimension, 0, 0, 0);
                    radioButton.setUseMaterialThemeColors(false);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = (int) searchBLEDeviceActivity.getResources().getDimension(R.dimen.dp_20);
                    radioButton.setLayoutParams(layoutParams);
                    PagerScreenBinding pagerScreenBinding2 = searchBLEDeviceActivity.binding;
                    if (pagerScreenBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((RadioGroup) pagerScreenBinding2.footerView).addView(radioButton);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // run() cannot declare checked exceptions such as an IOException from the file writes,
            // so every Throwable is rethrown through sneakyThrow as is.
            throw sneakyThrow(thrown);
        }
    }

    // Lets run() pass on checked exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast does no check at runtime and the original throwable leaves
        // unchanged; the RuntimeException return type only lets callers write throw before the
        // call.
        throw (T) thrown;
    }
}
