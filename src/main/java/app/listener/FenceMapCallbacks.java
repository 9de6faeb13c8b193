/*
 * Keeps the fence screen in step with the map. Once the map has loaded, it asks the activity to
 * resize its circle. Each time the camera stops moving, it passes the camera's target position to
 * the activity as the new center. The activity's map must be set before the camera callback runs,
 * or the uninitialized-property error is raised.
 */
package app.listener;

import com.google.android.gms.maps.model.LatLng;
import com.solnonia.mytracker.view.FenceSetMapActivity;

import com.google.android.gms.maps.GoogleMap;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class FenceMapCallbacks implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMapLoadedCallback {
    public final FenceSetMapActivity activity;

    public FenceMapCallbacks(FenceSetMapActivity fenceSetMapActivity) {
        this.activity = fenceSetMapActivity;
    }

    @Override
    public final void onMapLoaded() {
        int i = FenceSetMapActivity.DEFAULT_INDEX;
        FenceSetMapActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.updateCircleSize();
    }

    @Override
    public final void onCameraIdle() {
        int i = FenceSetMapActivity.DEFAULT_INDEX;
        FenceSetMapActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        GoogleMap mapClient = this$0.map;
        if (mapClient != null) {
            Objects.toString(mapClient.getCameraPosition().target);
            GoogleMap mapClient2 = this$0.map;
            if (mapClient2 != null) {
                LatLng latLng = mapClient2.getCameraPosition().target;
                Intrinsics.checkNotNullExpressionValue(latLng, "target");
                // The center is updated after each pan or zoom ends, not while the camera is
                // moving.
                this$0.setCenter(latLng);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("map");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("map");
            throw null;
        }
    }
}
