package standin;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Google Maps renderer's bitmap-descriptor factory, which Robolectric cannot
 * run: on a device Play services installs it when a map loads, and without it
 * BitmapDescriptorFactory throws "IBitmapDescriptorFactory is not initialized". This Robolectric
 * shadow, named in src/test/resources/robolectric.properties, answers the class's private
 * delegate getter (obfuscated {@code zzb} in play-services-maps 19.0.0) with the stand-in factory,
 * so it works from a test's first call, map or no map. BitmapDescriptorFactory's public methods
 * run as they are: fromBitmap, fromResource, defaultMarker... give BitmapDescriptors whose
 * {@link StandInMap.Icon} the stand-in map reads back.
 */
@Implements(BitmapDescriptorFactory.class)
public class ShadowBitmapDescriptorFactory {

    /** The factory's delegate getter (obfuscated {@code zzb} in 19.0.0): the stand-in factory. */
    @Implementation
    protected static zzi zzb() {
        return StandInMapObjects.BITMAP_DESCRIPTORS;
    }
}
