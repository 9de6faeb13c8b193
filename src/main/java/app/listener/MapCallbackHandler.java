package app.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import app.binding.FragmentMapBinding;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.mytracker.view.MapFragment;
import app.config.DeviceDataStore;

/**
 * One set of map and LiveData callbacks for a single MapFragment.
 */
public final class MapCallbackHandler implements o4.a_2.g_2, androidx.lifecycle.y_2, o4.a_2.f, o4.a_2.e_2,
        o4.a_2.h_2, o4.a_2.b_2, o4.a_2.c_2 {
    public final MapFragment fragment;

    public MapCallbackHandler(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        float roundToOneDecimal;
        MapFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Redrawing happens only in large-radius mode, and only when the rounded zoom differs from
        // fragment.zoomLevel; equal values skip the work.
        if (fragment.isLargeRadius()) {
            o4.a_2 map = fragment.map;
            if (map != null) {
                roundToOneDecimal = MapFragment.roundToOneDecimal(map.b().q);
                if (roundToOneDecimal == fragment.zoomLevel) {
                    return;
                }
                fragment.drawRadiusCircle();
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("map");
            throw null;
        }
    }

    @Override
    public final boolean b(q4.g_2 marker) {
        MapFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(analytics, "getInstance(...)");
        Bundle bundle = (Bundle) new e.n_2(18).q;
        bundle.putLong("Location", 1L);
        analytics.logEvent("Menu", bundle);
        FragmentMapBinding binding = fragment.binding;
        if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // 0 is View.VISIBLE: a visible locationCard is hidden, otherwise it is shown. The info
        // window is shown in both cases.
        if (binding.locationCard.getVisibility() == 0) {
            fragment.hideTipView();
        } else {
            fragment.showTipView();
        }
        fragment.showInfoWindow();
        // Returns true for every marker.
        return true;
    }

    @Override
    public final void c() {
        Handler handler;
        MapFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        // latLng is stored on the fragment before the markers that read fragment.latLng are moved.
        LatLng latLng = new LatLng(DeviceDataStore.INSTANCE.getTargetDeviceInfoData().getLatitude(), DeviceDataStore.INSTANCE.getTargetDeviceInfoData().getLongitude());
        fragment.latLng = latLng;
        q4.g_2 locationMarker = fragment.locationMarker;
        if (locationMarker != null) {
            locationMarker.b(latLng);
        }
        q4.g_2 backgroundMarker = fragment.backgroundMarker;
        if (backgroundMarker != null) {
            backgroundMarker.b(fragment.latLng);
        }
        fragment.updateDeviceMarker();
        // cameraZoom is reset to 0 before createRotatedArrowIcon reads it, so the arrow icon is
        // always built for zoom 0 here.
        fragment.cameraZoom = 0.0f;
        q4.g_2 statusMarker = fragment.statusMarker;
        if (statusMarker != null) {
            statusMarker.b(fragment.latLng);
        }
        q4.g_2 statusMarker2 = fragment.statusMarker;
        if (statusMarker2 != null) {
            try {
                statusMarker2.a.k();
            } catch (RemoteException ex) {
                // A RemoteException from a marker is rethrown wrapped in o1.d_2. It stops the rest
                // of the refresh, including the handler post.
                throw new com.google.android.gms.maps.model.RuntimeRemoteException(ex);
            }
        }
        q4.g_2 statusMarker3 = fragment.statusMarker;
        if (statusMarker3 != null) {
            float zoom = fragment.cameraZoom;
            q4.a_2 createRotatedArrowIcon = fragment.createRotatedArrowIcon(zoom);
            k4.b_2 delegate = statusMarker3.a;
            try {
                if (createRotatedArrowIcon == null) {
                    delegate.M(null);
                } else {
                    delegate.M(createRotatedArrowIcon.a);
                }
            } catch (RemoteException ex2) {
                throw new com.google.android.gms.maps.model.RuntimeRemoteException(ex2);
            }
        }
        // refreshRunnable is posted last, after all markers are updated. An unset mHandler throws
        // at this point.
        handler = fragment.mHandler;
        if (handler != null) {
            handler.post(fragment.refreshRunnable);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mHandler");
            throw null;
        }
    }

    @Override
    public final void h(Object obj) {
        Boolean visible = (Boolean) obj;
        MapFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNull(visible);
        // obj must be a non-null Boolean. The device info API is called only for TRUE and a
        // non-empty product ID, and hintLiveData is set to FALSE before the call.
        if (visible.booleanValue() && DeviceDataStore.INSTANCE.getTargetDeviceProductID() != null) {
            String targetDeviceProductID = DeviceDataStore.INSTANCE.getTargetDeviceProductID();
            if (targetDeviceProductID.length() > 0) {
                MapFragment.hintLiveData.j(Boolean.FALSE);
                fragment.callTargetDeviceInfoApi();
            }
        }
    }
}
