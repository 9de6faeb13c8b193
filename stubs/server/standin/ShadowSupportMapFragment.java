/*
 * onCreateView here ignores container and savedInstanceState and returns a bare FrameLayout, where
 * the real fragment passes both on to the map view it builds through Google Play services.
 */
package standin;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the Google Maps renderer behind SupportMapFragment, which Robolectric cannot run
 * (on a device the fragment loads the map from the Google Play services APK; here there is none,
 * and getMapAsync would never call back). This Robolectric shadow, named in
 * src/test/resources/robolectric.properties, gives the fragment an empty view to stand for the map
 * and hands the app's OnMapReadyCallback, on the main looper, a real GoogleMap whose delegate is
 * the stand-in map: what the app does with it is recorded in {@link StandInMap}, one per fragment.
 */
@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {

    @RealObject
    private SupportMapFragment realFragment;

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync must be called on the main thread.");
        }
        if (callback == null) throw new NullPointerException("callback must not be null.");
        StandInMap.forOwner(realFragment).deliver(callback);
    }

    /** The map's view: an empty frame (no "Google Play services is missing" notice, no tiles). */
    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setContentDescription("Google Map");
        return view;
    }

    /** The map this fragment handed out (null before getMapAsync). */
    public StandInMap standInMap() {
        return StandInMap.of(realFragment);
    }
}
