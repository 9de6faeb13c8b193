package standin;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Stand-in for Google Play services' fused location provider, which Robolectric cannot run (on a
 * device it is served by the Play services APK; here its client never answers). This Robolectric
 * shadow, named in src/test/resources/robolectric.properties, hands the app a client whose
 * getLastLocation() answers with the phone's newest last known position from Android's own
 * location services, which Robolectric stands in for (a test sets it with
 * ShadowLocationManager.simulateLocation). The client's other calls are not stood in for.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    // The real client asks Play services for a fused fix, while this matches any
                    // getLastLocation overload by name, ignores its arguments and returns an
                    // already completed Task whose result is null when no provider has a fix.
                    if (method.getName().equals("getLastLocation")) {
                        Location newest = null;
                        for (String provider : manager.getAllProviders()) {
                            Location l = manager.getLastKnownLocation(provider);
                            if (l != null && (newest == null || l.getTime() > newest.getTime())) newest = l;
                        }
                        return Tasks.forResult(newest);
                    }
                    switch (method.getName()) {
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "StandInFusedLocationProviderClient";
                    }
                    // Every other client call throws here, where the real client would return a
                    // Task.
                    throw new UnsupportedOperationException("stand-in fused location client: " + method.getName());
                });
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return getFusedLocationProviderClient((Context) activity);
    }
}
