/*
 * Its static block runs once, when this runner class first loads, ahead of every test it runs.
 */
package standin;

import java.security.Security;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

/**
 * Robolectric as the app's host here: the stand-ins for what a device has and the JVM lacks
 * (the Android keystore) are installed, each test starts as a new process (FreshProcessLifecycle),
 * and the stand-in server is started once for the whole run, on a free loopback port that the
 * app's one host setting ("tracker.server") points at.
 */
public class StandInRunner extends RobolectricTestRunner {

    public static final StandInServer SERVER;

    static {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        SERVER = StandInServer.start(0);
        System.setProperty("tracker.server", SERVER.baseUrl());
    }

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return FreshProcessLifecycle.class;
    }
}
