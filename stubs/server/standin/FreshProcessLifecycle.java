/*
 * Runs before each test through DefaultTestLifecycle's hook and aborts setup with
 * IllegalStateException when a reflected field is missing or cannot be read.
 */
package standin;

import android.content.SharedPreferences;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.DefaultTestLifecycle;

import app.config.DeviceDataStore;
import app.security.prefs.EncryptedPrefDelegate;

/**
 * The host's part: on a device each run of the app is a new process, while Robolectric keeps one
 * JVM for every test. What the app holds in statics for its whole process (its one encrypted
 * preferences object, DeviceDataStore, FileProvider's path cache) is reset before each test, so
 * each test starts as a fresh install's cold start; the stand-in server goes back to its seed too.
 */
public class FreshProcessLifecycle extends DefaultTestLifecycle {

    @Override
    public void beforeTest(Method method) {
        super.beforeTest(method);
        try {
            Field prefs = EncryptedPrefDelegate.class.getDeclaredField("prefsLazy");
            prefs.setAccessible(true);
            ((SharedPreferences) ((kotlin.Lazy<?>) prefs.get(null)).getValue()).edit().clear().commit();
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DeviceDataStore.INSTANCE.clear();
        StandInRunner.SERVER.reseed();
    }
}
