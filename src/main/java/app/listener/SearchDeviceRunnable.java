/*
 * Runs steps of the Bluetooth device search and upgrade screen, chosen by kind: 0 reacts to a
 * search that found nothing, 1 reveals a secondary button, and any other value finishes a
 * successful upgrade. The empty-search branch logs a message and then shows a two-button warning
 * whose retry and cancel actions are SearchClickListener kinds 5 and 6. The success branch reports
 * the elapsed upgrade time to Firebase Analytics, records the date of the first success for each
 * product id in an encrypted preference, and switches the screen to its finished state. Every
 * branch throws if the activity's binding is not yet set.
 */
package app.listener;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.lifecycle.MutableLiveData;
import app.binding.PagerScreenBinding;
import app.dialog.ConfirmDialog;
import app.logging.Logger;
import app.security.prefs.EncryptedPrefDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.SearchBLEDeviceActivity;
import com.solnonia.mytracker.view.StringPairStore;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public final class SearchDeviceRunnable implements Runnable {
    public final SearchBLEDeviceActivity activity;
    /**
     * Selects the branch in run; every value other than 0 and 1 takes the upgrade-success branch.
     */
    public final int kind;

    public SearchDeviceRunnable(SearchBLEDeviceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MutableLiveData<String> liveData = SearchBLEDeviceActivity.selectedDeviceData;
        SearchBLEDeviceActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                PagerScreenBinding pagerBinding = activity.binding;
                if (pagerBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A footer radio group with no children is taken to mean nothing was found; if it
                // has any child, this branch does nothing.
                if (((RadioGroup) pagerBinding.footerView).getChildCount() <= 0) {
                    ArrayList dynamicLogList = Logger.INSTANCE.getLogList();
                    // The logged message depends on isOtaRunning, which also decides the dialog
                    // text below.
                    if (!SearchBLEDeviceActivity.isOtaRunning) {
                        Logger.INSTANCE.log("搜尋不到任何藍牙裝置");
                    } else {
                        Logger.INSTANCE.log("搜尋不到myAngel");
                    }
                    ConfirmDialog searchDialog = activity.searchDialog;
                    if (searchDialog != null) {
                        String msg;
                        // Both cases use the same resource, but outside an OTA run it gets a
                        // "(-1)" suffix, so the two cases can be told apart.
                        if (SearchBLEDeviceActivity.isOtaRunning) {
                            msg = activity.getString(R.string.upgrade_file_search_error_msg);
                        } else {
                            msg = activity.getString(R.string.upgrade_file_search_error_msg) + "(-1)";
                        }
                        kotlin.jvm.internal.Intrinsics.checkNotNull(msg);
                        String okText = activity.getResources().getString(R.string.dialog_retry_text);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(okText, "getString(...)");
                        SearchClickListener retryListener = new SearchClickListener(activity, 5);
                        String cancelText = activity.getResources().getString(R.string.dialog_cancel_text);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cancelText, "getString(...)");
                        // Retry uses SearchClickListener kind 5 and cancel uses kind 6; the dialog
                        // is shown with the TYPE_WARNING type.
                        searchDialog.showTwoButtons(activity, msg, okText, retryListener, cancelText,
                                new SearchClickListener(activity, 6), false, "TYPE_WARNING");
                        return;
                    } else {
                        // searchDialog must be assigned before this runs, or this throws.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchDialog");
                        throw null;
                    }
                }
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                PagerScreenBinding pagerBinding2 = activity.binding;
                if (pagerBinding2 != null) {
                    ((Button) pagerBinding2.secondaryView).setVisibility(View.VISIBLE);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Timing is reported only when startTime has been set above zero.
                if (activity.startTime > 0) {
                    long timeDiff = System.currentTimeMillis() - activity.startTime;
                    // The elapsed milliseconds are formatted as a clock time. GMT+08:00 is a
                    // whole-hour offset, so minutes, seconds and milliseconds come out unchanged
                    // and whole hours are dropped: 75,250 ms gives 01:15.250 and 3,700,000 ms
                    // gives 01:40.000.
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss.SSS");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                    String formattedTime = sdf.format(Long.valueOf(timeDiff));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formattedTime, "format(...)");
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                    Bundle builder = new Bundle();
                    builder.putString("UpgradeTime", formattedTime);
                    firebaseAnalytics.logEvent("BluetoothUpgradeSuccess", builder);
                }
                String str = activity.deviceProductId;
                // Without a product id nothing is recorded, but the success screen below is still
                // shown.
                if (str != null) {
                    EncryptedPrefDelegate encryptedPrefDelegate = new EncryptedPrefDelegate("UPDATE_SUCCESS_PRODUCT_ID", "");
                    String str2 = (String) encryptedPrefDelegate.getValue();
                    int i5 = 0;
                    // i5 is 1 when the stored JSON is empty, meaning no map has been saved yet.
                    if (str2.length() == 0) {
                        i5 = 1;
                    }
                    if (i5 != 0) {
                        // On the first save, the id is added to the activity's current map with
                        // today's date in yyyyMMdd form, and the whole map is written as JSON.
                        activity.stringMap.put(str, new SimpleDateFormat("yyyyMMdd").format(new Date()));
                        String json = new Gson().toJson(activity.stringMap);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
                        encryptedPrefDelegate.setValue(json);
                    } else {
                        // Otherwise the saved map replaces activity.stringMap, and the id is added
                        // and saved only if it is absent, so each product id keeps the date of its
                        // first recorded success.
                        Type spType = new StringPairStore().getType();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(spType, "getType(...)");
                        Object mapValue = new Gson().fromJson((String) encryptedPrefDelegate.getValue(), spType);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mapValue, "fromJson(...)");
                        activity.stringMap = (LinkedTreeMap<String, String>) mapValue;
                        if (!activity.stringMap.containsKey(str)) {
                            activity.stringMap.put(str, new SimpleDateFormat("yyyyMMdd").format(new Date()));
                            String json2 = new Gson().toJson(activity.stringMap);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json2, "toJson(...)");
                            encryptedPrefDelegate.setValue(json2);
                        }
                    }
                }
                // Success UI: show the container button, then set the status text to the end
                // message in green; each step reads the binding again.
                PagerScreenBinding pagerBinding3 = activity.binding;
                if (pagerBinding3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((Button) pagerBinding3.container).setVisibility(View.VISIBLE);
                PagerScreenBinding pagerBinding4 = activity.binding;
                if (pagerBinding4 != null) {
                    String string = activity.getString(R.string.upgrade_file_end_ble);
                    pagerBinding4.textView.setText(string);
                    PagerScreenBinding pagerBinding5 = activity.binding;
                    if (pagerBinding5 != null) {
                        int color = activity.getResources().getColor(R.color.progress_bar_green, null);
                        pagerBinding5.textView.setTextColor(color);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
