/*
 * Handles taps on the map screen's menu list, choosing the action by the tapped position. Each
 * item is gated by AppSetup.Companion.isFunctionAvailable with one or two function keys. If the
 * feature is unavailable, fragment.showCannotUseDialog() runs instead. If it is available, the
 * listener logs a Firebase Analytics "Menu" event whose bundle holds an item-specific key set to
 * 1, then acts. Position 0 starts live location reporting on the fragment, 1 opens historical
 * tracks, 2 opens the fence list, and 3 either launches the assist coroutine or shows the service
 * hint. Positions above 3 do nothing.
 */
package app.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.AppSetup;
import com.solnonia.mytracker.view.FenceListActivity;
import com.solnonia.mytracker.view.HistoryTracksMapActivity;
import com.solnonia.mytracker.view.MapFragment;
import com.solnonia.mytracker.view.AssistLaunchCoroutineKt;

/**
 * There is a single instance per map fragment. Unlike the click listeners, it takes no action
 * number, because the adapter supplies the position on each tap.
 */
public final class MapMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 宿主 Fragment
     * 用途: 取得 context 跟內部的點選事件方法
     */
    public final MapFragment fragment;

    public MapMenuItemClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MapFragment.Companion companion = MapFragment.Companion;
        MapFragment fragment = this.fragment;
        // The host fragment, the parent list and the tapped view are each null-checked and throw
        // if null, so nothing after these checks runs with a missing argument.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "itemView");

        // The position is the tapped row index within the adapter. Rows 0 to 3 map to the cases
        // below, and any other row falls through with no effect.
        switch (position) {
            case 0: {
                AppSetup.Companion.getClass();
                // The function key "reportLocation" must be enabled in AppSetup. Otherwise the
                // generic cannot-use dialog is shown.
                boolean reportLocationAvailable = AppSetup.Companion.isFunctionAvailable("reportLocation");
                if (reportLocationAvailable) {
                    // The analytics instance is obtained from the application context.
                    // requireContext() throws IllegalStateException if the fragment is not
                    // attached when the tap arrives.
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                    Bundle bundle = new Bundle();
                    // Each menu item logs the same event name, "Menu", and tells items apart by
                    // the bundle key, which always carries the value 1.
                    bundle.putLong("ReportLocation", (long) 1);
                    firebaseAnalytics.logEvent("Menu", bundle);
                    // The fragment's timer is started, the camera move listener is set, and the
                    // map state is refreshed, all on the fragment's own members and in this order,
                    // before the optional first GPS fetch.
                    fragment.countDownTimer.start();
                    fragment.setOnCameraMoveListener();
                    fragment.updateMapState();
                    // The current-GPS coroutine is launched only on the first tap during the
                    // fragment's lifetime. The flag is cleared right after the launch, not when
                    // the coroutine finishes, so later taps skip the fetch even if that first run
                    // fails.
                    if (fragment.firstLaunch) {
                        // The coroutine runs in the fragment's lifecycle scope with default start,
                        // so it is cancelled when that lifecycle is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> GetNowGpsCoroutineKt.runGetNowGps(fragment, cont));
                        fragment.firstLaunch = false;
                    }
                }
                else {
                    fragment.showCannotUseDialog();
                }
            }
            break;
            case 1: {
                AppSetup.Companion.getClass();
                // Historical tracks need only the "getHistoricalTrace" function key. When that key
                // is enabled, the item logs "LocationHistory" and opens HistoryTracksMapActivity.
                boolean historicalTraceAvailable = AppSetup.Companion.isFunctionAvailable("getHistoricalTrace");
                if (historicalTraceAvailable) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                    Bundle bundle = new Bundle();
                    bundle.putLong("LocationHistory", (long) 1);
                    firebaseAnalytics.logEvent("Menu", bundle);
                    Intent intent = new Intent();
                    intent.setClass(fragment.requireContext(), HistoryTracksMapActivity.class);
                    fragment.startActivity(intent);
                }
                else {
                    fragment.showCannotUseDialog();
                }
            }
            break;
            case 2: {
                AppSetup.Companion.getClass();
                // Both fencing keys must be enabled. If "getFencingInfo" is off, the && skips the
                // second check and the cannot-use dialog is shown.
                if (AppSetup.Companion.isFunctionAvailable("getFencingInfo") && AppSetup.Companion.isFunctionAvailable("setFencingInfo")) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                    Bundle bundle = new Bundle();
                    bundle.putLong("ElectronicFence", (long) 1);
                    firebaseAnalytics.logEvent("Menu", bundle);
                    Intent intent = new Intent();
                    intent.setClass(fragment.requireContext(), FenceListActivity.class);
                    fragment.startActivity(intent);
                }
                else {
                    fragment.showCannotUseDialog();
                }
            }
            break;
            case 3: {
                ConfirmDialog confirmDialog;
                AppSetup.Companion.getClass();
                // Position 3 has two gates. The "searchService" function key must be enabled, and
                // the stored search-service info must also allow use.
                boolean isAvailable = AppSetup.Companion.isFunctionAvailable("searchService");
                if (isAvailable) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                    Bundle bundle = new Bundle();
                    bundle.putLong("HelpLookout", (long) 1);
                    firebaseAnalytics.logEvent("Menu", bundle);
                    DeviceDataStore deviceDataStore = DeviceDataStore.INSTANCE;
                    // areEqual handles null. A null search-service value, or any value other than
                    // "Y", is treated as not allowed and leads to the hint dialog.
                    boolean canUseAssistService = kotlin.jvm.internal.Intrinsics.areEqual(deviceDataStore.getTargetSearchServiceInfo().getSearchService(), "Y");
                    if (canUseAssistService) {
                        // The assist coroutine runs in the fragment's lifecycle scope, so leaving
                        // the screen cancels it.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AssistLaunchCoroutineKt.assistLaunchCoroutine(fragment, cont));
                    }
                    else {
                        // cannotUseDialog is a late-initialised property of the fragment. Reading
                        // it before it has been assigned raises
                        // UninitializedPropertyAccessException on the following lines.
                        confirmDialog = fragment.cannotUseDialog;
                        if (confirmDialog == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cannotUseDialog");
                            throw null;
                        }
                        else {
                            // The dialog body is the hint message taken from the stored
                            // search-service info rather than a fixed string. No callback is
                            // passed for the done button.
                            ConfirmDialog.showOneButton(confirmDialog, fragment.requireContext(), deviceDataStore.getTargetSearchServiceInfo().getHintMessage(),
                                    fragment.getString(R.string.dialog_done_text),
                                    null, true, "TYPE_CROSS");
                        }
                    }
                }
                else {
                    // This path runs when the "searchService" key is off, regardless of the stored
                    // search-service value.
                    fragment.showCannotUseDialog();
                }
            }
            break;
        }
    }
}
