/*
 * Handles the dialog buttons of the BLE device search screen. Each instance is fixed to one kind
 * and acts on the activity's dialogs and on static state shared through SearchBLEDeviceActivity.
 * The retry path resets selectedDeviceData and the shared log, sets command code 19, and replaces
 * the search and error dialogs with new ConfirmDialog objects. It then either scans with a timeout
 * or connects straight to the stored MAC address. The close paths dismiss the dialog that holds
 * the button before finishing, and every dialog a path uses must have been set first, or the
 * uninitialized-property exception is thrown.
 */
package app.listener;

import android.os.Handler;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.base.AlertDialogHelper;
import app.dialog.ConfirmDialog;

import com.solnonia.mytracker.view.SearchBLEDeviceActivity;

import java.util.ArrayList;

/**
 * Button handlers for the SearchBLEDeviceActivity dialogs. Kind 0 retries, 1 closes after an
 * error, 2 closes after success, 3 releases the connection and closes, 4 goes back, 5 rescans and
 * any other kind closes from the search dialog.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final SearchBLEDeviceActivity activity;
    public final int kind;

    public SearchClickListener(SearchBLEDeviceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View _ignored) {
        // liveData is read for every kind, but only kind 0 writes to it.
        MutableLiveData<String> liveData = SearchBLEDeviceActivity.selectedDeviceData;
        SearchBLEDeviceActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // setValue must run on the main thread, and it does here because View clicks are
                // delivered there.
                liveData.setValue("F,0");
                // The shared log is cleared first, so it holds only this retry's entries.
                ArrayList logList = SearchBLEDeviceActivity.logList;
                logList.clear();
                logList.add("retry Start\n");
                // The command code is set before any dialog is dismissed or any connection or scan
                // starts, so whatever runs next sees the new value.
                activity.setCommandCode(19);
                AlertDialogHelper searchDialog = activity.searchDialog;
                // The retry needs searchDialog as well as errorDialog. If searchDialog was never
                // set, the click throws before the error dialog is touched.
                if (searchDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchDialog");
                    throw null;
                }
                searchDialog.dismiss(activity);
                // Each dismissed dialog is replaced by a new ConfirmDialog before the retry
                // begins.
                activity.searchDialog = new ConfirmDialog();
                AlertDialogHelper errorDialog = activity.errorDialog;
                if (errorDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("errorDialog");
                    throw null;
                }
                errorDialog.dismiss(activity);
                activity.errorDialog = new ConfirmDialog();
                // With no stored MAC address the device has to be found again, so a scan starts
                // with its timeout posted; otherwise the known address is connected directly.
                if (activity.macAddress.length() == 0) {
                    activity.getHandler().postDelayed(activity.getScanTimeoutRunnable(), activity.getScanTimeoutMs());
                    activity.startScan();
                    return;
                } else {
                    // A direct connect posts no scan timeout here.
                    activity.connectDevice();
                    return;
                }
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialogHelper errorDialog2 = activity.errorDialog;
                if (errorDialog2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("errorDialog");
                    throw null;
                }
                // Only the error dialog is dismissed before finish.
                errorDialog2.dismiss(activity);
                activity.finish();
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialogHelper doneDialog = activity.doneDialog;
                if (doneDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("doneDialog");
                    throw null;
                }
                doneDialog.dismiss(activity);
                // Success clears the shared log, while the error close in kind 1 leaves it as it
                // is.
                SearchBLEDeviceActivity.logList.clear();
                activity.finish();
                return;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialogHelper batteryDialog = activity.batteryDialog;
                if (batteryDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("batteryDialog");
                    throw null;
                }
                batteryDialog.dismiss(activity);
                // The connection is released before finish, so it is not left open when the
                // activity closes.
                activity.releaseConnection();
                activity.finish();
                return;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Going through onBackPressed means any back handling the activity overrides also
                // runs, and no dialog is dismissed here.
                activity.onBackPressed();
                return;
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // With isOtaRunning false, a later empty scan result logs the plain message and
                // adds the "(-1)" suffix to the dialog text.
                SearchBLEDeviceActivity.isOtaRunning = false;
                AlertDialogHelper searchDialog2 = activity.searchDialog;
                if (searchDialog2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchDialog");
                    throw null;
                }
                // Unlike kind 0, the dismissed search dialog is not replaced with a new
                // ConfirmDialog.
                searchDialog2.dismiss(activity);
                activity.startScan();
                // Here the scan starts before the timeout is posted, the reverse of the order used
                // in kind 0.
                activity.getHandler().postDelayed(activity.getScanTimeoutRunnable(), activity.getScanTimeoutMs());
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // This clears isOtaRunning like kind 5, but closes the screen instead of scanning
                // again.
                SearchBLEDeviceActivity.isOtaRunning = false;
                AlertDialogHelper searchDialog3 = activity.searchDialog;
                if (searchDialog3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchDialog");
                    throw null;
                }
                searchDialog3.dismiss(activity);
                activity.finish();
                return;
        }
    }
}
