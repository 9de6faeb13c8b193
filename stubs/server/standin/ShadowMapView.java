/*
 * Unlike a real MapView, which keeps getMapAsync callbacks until the app forwards onCreate, this
 * shadow delivers the map even if onCreate is never called.
 */
package standin;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the Google Maps renderer behind MapView, which Robolectric cannot run (on a device
 * the view loads the map from the Google Play services APK). This Robolectric shadow, named in
 * src/test/resources/robolectric.properties, leaves the view empty (onCreate adds no "Google Play
 * services is missing" notice) and hands the app's OnMapReadyCallback, on the main looper, a real
 * GoogleMap on the stand-in map recorded in {@link StandInMap}, one per view. (A shadow of a View
 * subclass extends the shadow of its nearest shadowed superclass: ShadowViewGroup.)
 */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {

    @RealObject
    private MapView realView;

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) throw new NullPointerException("callback must not be null.");
        StandInMap.forOwner(realView).deliver(callback);
    }

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
    }

    /** The map this view handed out (null before getMapAsync). */
    public StandInMap standInMap() {
        return StandInMap.of(realView);
    }
}
