/*
 * Links Google Map events and a LiveData observer to one MapFragment. Camera move, camera idle and
 * map-loaded all funnel into onMapLoaded. It redraws the radius circle only when the radius is
 * large and the rounded zoom differs from fragment.cameraZoom. onCameraChange moves the fragment's
 * markers to the latest target-device position from DeviceDataStore, resets cameraZoom to 0,
 * rebuilds the status icon and posts the fragment's refresh runnable. onChanged starts a
 * device-info request when a Boolean true arrives and a product ID is known.
 */
package app.listener;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.binding.FragmentMapBinding;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import androidx.lifecycle.Observer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.mytracker.view.MapFragment;
import app.config.DeviceDataStore;

public final class MapCallbackHandler implements GoogleMap.OnCameraMoveListener, Observer<Object>, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMapLoadedCallback {
    public final MapFragment fragment;

    public MapCallbackHandler(MapFragment fragment) {
        this.fragment = fragment;
    }

    // The camera and map-loaded callbacks all redraw the accuracy circle when the zoom changed.
    @Override
    public final void onCameraMove() {
        onMapLoaded();
    }

    @Override
    public final void onCameraIdle() {
        onMapLoaded();
    }

    @Override
    public final void onMapLoaded() {
        float roundToOneDecimal;
        MapFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        // With a small radius the method returns without reading map, so an unset map throws only
        // when the radius is large.
        if (fragment.isLargeRadius()) {
            GoogleMap map = fragment.map;
            if (map != null) {
                roundToOneDecimal = MapFragment.roundToOneDecimal(map.getCameraPosition().zoom);
                // Equal rounded zoom values skip the redraw, so repeated camera callbacks at the
                // same zoom cost nothing.
                if (roundToOneDecimal == fragment.cameraZoom) {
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
    public final boolean onMarkerClick(Marker marker) {
        MapFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(analytics, "getInstance(...)");
        Bundle bundle = new Bundle();
        bundle.putLong("Location", 1L);
        // The Menu event with Location = 1 is logged before binding is read, so each marker tap is
        // counted even if the method then throws on an unset binding.
        analytics.logEvent("Menu", bundle);
        FragmentMapBinding binding = fragment.binding;
        if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // locationCard is the option grid: a hidden grid is shown again, a
        // visible one is collapsed. The info window is shown in both cases.
        if (binding.locationCard.getVisibility() != View.VISIBLE) {
            fragment.hideTipView();
        } else {
            fragment.showTipView();
        }
        fragment.showInfoWindow();
        // Returning true consumes the tap, so the map does not run its default marker handling of
        // moving the camera and opening the info window.
        return true;
    }

    // A tap on the map itself does nothing.
    @Override
    public final void onMapClick(LatLng point) {
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        Handler handler;
        MapFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The position comes from the stored target-device data. The CameraPosition passed in is
        // not used.
        LatLng latLng = new LatLng(DeviceDataStore.INSTANCE.getTargetDeviceInfoData().getLatitude(), DeviceDataStore.INSTANCE.getTargetDeviceInfoData().getLongitude());
        fragment.latLng = latLng;
        Marker locationMarker = fragment.locationMarker;
        if (locationMarker != null) {
            locationMarker.setPosition(latLng);
        }
        Marker backgroundMarker = fragment.backgroundMarker;
        if (backgroundMarker != null) {
            backgroundMarker.setPosition(fragment.latLng);
        }
        fragment.updateDeviceMarker();
        // With cameraZoom reset to 0, updateMarkerIconWithRotation always receives 0 here. The
        // next onMapLoaded then compares against 0, so it redraws a large radius unless the
        // rounded zoom is exactly 0.
        fragment.cameraZoom = 0.0f;
        Marker statusMarker = fragment.statusMarker;
        if (statusMarker != null) {
            statusMarker.setPosition(fragment.latLng);
        }
        Marker statusMarker2 = fragment.statusMarker;
        if (statusMarker2 != null) {
            try {
                statusMarker2.hideInfoWindow();
            } catch (RuntimeException ex) {
                throw ex;
            }
        }
        Marker statusMarker3 = fragment.statusMarker;
        if (statusMarker3 != null) {
            float zoom = fragment.cameraZoom;
            com.google.android.gms.maps.model.BitmapDescriptor createRotatedArrowIcon = fragment.updateMarkerIconWithRotation(zoom);
            Marker delegate = statusMarker3;
            try {
                if (createRotatedArrowIcon == null) {
                    delegate.setIcon(null);
                } else {
                    delegate.setIcon(createRotatedArrowIcon);
                }
            } catch (RuntimeException ex2) {
                throw ex2;
            }
        }
        // mHandler must be set before any camera change. Otherwise the method throws after the
        // markers have already moved.
        handler = fragment.mHandler;
        if (handler != null) {
            handler.post(fragment.refreshRunnable);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mHandler");
            throw null;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean visible = (Boolean) obj;
        MapFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNull(visible);
        // A false value, a null ID or an empty ID leaves everything unchanged. checkNotNull above
        // makes a null emission throw instead of counting as false.
        if (visible.booleanValue() && DeviceDataStore.INSTANCE.getTargetDeviceProductID() != null) {
            String targetDeviceProductID = DeviceDataStore.INSTANCE.getTargetDeviceProductID();
            if (targetDeviceProductID.length() > 0) {
                // hintLiveData is switched to false before the request starts, so its observers
                // see the change first.
                MapFragment.hintLiveData.setValue(Boolean.FALSE);
                fragment.callTargetDeviceInfoApi();
            }
        }
    }
}
