package app.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.analytics.AnalyticsBundleBuilder;
import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import app.util.ResourceText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.AppSetup;
import com.solnonia.mytracker.view.FenceListActivity;
import com.solnonia.mytracker.view.HistoryTracksMapActivity;
import com.solnonia.mytracker.view.MapFragment;

/**
 * Handles the four map menu entries; positions outside 0 to 3 match no case and do nothing.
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
        ed.f.e("this$0", fragment);

        ed.f.e("parent", parent);
        ed.f.e("itemView", view);

        // Each entry first asks AppSetup whether its function is available and shows the
        // fragment's cannot-use dialog if not. The "Menu" analytics event is logged only after
        // that check passes.
        switch (position) {
            case 0: {
                AppSetup.Companion.getClass();
                boolean reportLocationAvailable = AppSetup.Companion.isFunctionAvailable("reportLocation");
                if (reportLocationAvailable) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.c0().getApplicationContext());
                    ed.f.d("getInstance(...)", firebaseAnalytics);
                    Bundle bundle = (Bundle) new AnalyticsBundleBuilder(18).value;
                    bundle.putLong("ReportLocation", (long) 1);
                    firebaseAnalytics.a(bundle, "Menu");
                    // The countdown starts before the camera listener and the map state are
                    // updated.
                    fragment.countDownTimer.start();
                    fragment.setOnCameraMoveListener();
                    fragment.updateMapState();
                    // firstLaunch is cleared right after the GPS coroutine is launched, so later
                    // picks skip it while the flag stays false.
                    if (fragment.firstLaunch) {
                        v6.b_2.L(ResourceText.getScope(fragment), null, new GetNowGpsCoroutine(fragment, null), 3);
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
                boolean historicalTraceAvailable = AppSetup.Companion.isFunctionAvailable("getHistoricalTrace");
                if (historicalTraceAvailable) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.c0().getApplicationContext());
                    ed.f.d("getInstance(...)", firebaseAnalytics);
                    Bundle bundle = (Bundle) new AnalyticsBundleBuilder(18).value;
                    bundle.putLong("LocationHistory", (long) 1);
                    firebaseAnalytics.a(bundle, "Menu");
                    Intent intent = new Intent();
                    intent.setClass(fragment.c0(), HistoryTracksMapActivity.class);
                    fragment.Y(intent);
                }
                else {
                    fragment.showCannotUseDialog();
                }
            }
            break;
            case 2: {
                AppSetup.Companion.getClass();
                // Fences need both the read and the write function; if either is missing, the
                // cannot-use dialog is shown.
                if (AppSetup.Companion.isFunctionAvailable("getFencingInfo") && AppSetup.Companion.isFunctionAvailable("setFencingInfo")) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.c0().getApplicationContext());
                    ed.f.d("getInstance(...)", firebaseAnalytics);
                    Bundle bundle = (Bundle) new AnalyticsBundleBuilder(18).value;
                    bundle.putLong("ElectronicFence", (long) 1);
                    firebaseAnalytics.a(bundle, "Menu");
                    Intent intent = new Intent();
                    intent.setClass(fragment.c0(), FenceListActivity.class);
                    fragment.Y(intent);
                }
                else {
                    fragment.showCannotUseDialog();
                }
            }
            break;
            case 3: {
                ConfirmDialog confirmDialog;
                AppSetup.Companion.getClass();
                boolean isAvailable = AppSetup.Companion.isFunctionAvailable("searchService");
                if (isAvailable) {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.c0().getApplicationContext());
                    ed.f.d("getInstance(...)", firebaseAnalytics);
                    Bundle bundle = (Bundle) new AnalyticsBundleBuilder(18).value;
                    bundle.putLong("HelpLookout", (long) 1);
                    firebaseAnalytics.a(bundle, "Menu");
                    DeviceDataStore deviceDataStore = DeviceDataStore.INSTANCE;
                    // This is a second gate after the function check: the assist flow starts only
                    // when the stored search-service status matches "Y". HelpLookout has already
                    // been logged by then, so taps that end in the dialog are counted too.
                    boolean canUseAssistService = ed.f.a(deviceDataStore.getTargetSearchServiceInfo().getStatus(), "Y");
                    if (canUseAssistService) {
                        v6.b_2.L(ResourceText.getScope(fragment), null, new MapFragment.AssistLaunchCoroutine(fragment, null), 3);
                    }
                    else {
                        confirmDialog = fragment.cannotUseDialog;
                        if (confirmDialog == null) {
                            ed.f.i("cannotUseDialog");
                            throw null;
                        }
                        else {
                            // Unlike the generic cannot-use dialog, this one shows the message
                            // stored with the search-service info.
                            ConfirmDialog.showOneButton(confirmDialog, fragment.c0(), deviceDataStore.getTargetSearchServiceInfo().getMessage(),
                                    androidx.fragment.app.p_2.h(fragment, R.string.dialog_done_text, "getString(...)"),
                                    null, true, "TYPE_CROSS");
                        }
                    }
                }
                else {
                    fragment.showCannotUseDialog();
                }
            }
            break;
        }
    }
}
