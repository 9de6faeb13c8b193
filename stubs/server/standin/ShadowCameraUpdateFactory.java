package standin;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Google Maps renderer's camera-update factory, which Robolectric cannot run: on
 * a device Play services installs it when a map loads, and without it CameraUpdateFactory throws
 * "CameraUpdateFactory is not initialized". This Robolectric shadow, named in
 * src/test/resources/robolectric.properties, answers the class's private delegate getter
 * (obfuscated {@code zzb} in play-services-maps 19.0.0) with the stand-in factory, so it works
 * from a test's first call, map or no map. CameraUpdateFactory's public methods run as they are:
 * newLatLngZoom, newCameraPosition, newLatLngBounds... give CameraUpdates whose
 * {@link StandInMap.CameraRequest} the stand-in map reads back.
 */
@Implements(CameraUpdateFactory.class)
public class ShadowCameraUpdateFactory {

    /** The factory's delegate getter (obfuscated {@code zzb} in 19.0.0): the stand-in factory. */
    @Implementation
    protected static ICameraUpdateFactoryDelegate zzb() {
        return StandInMapObjects.CAMERA_UPDATES;
    }
}
