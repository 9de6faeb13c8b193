package app.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * STAND-IN for the third-party action-tracking SDK that StartActivity starts with the placeholder
 * token "YOUR_TRACKING_TOKEN" (no package for it is served). It keeps the SDK's shape as the app
 * uses it: a singleton holding a context and a token, and a TrackTask that, when run, records the
 * time it ran in the "_actracking" preferences ("_lastTriggerTime", "_trackingCycleTime") so the
 * app's once-per-cycle check works. It sends nothing anywhere.
 */
public class ActionTracker {
    private static ActionTracker instance;

    public WeakReference<Context> contextRef;
    public String token;

    public static synchronized ActionTracker getInstance() {
        if (instance == null) {
            instance = new ActionTracker();
        }
        return instance;
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public void setToken(String token) {
        this.token = token;
    }

    public class TrackTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> taskContext;

        public TrackTask(Context context) {
            taskContext = new WeakReference<>(context.getApplicationContext());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Context context = taskContext.get();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("_actracking", Context.MODE_PRIVATE);
                prefs.edit()
                        .putLong("_lastTriggerTime", System.currentTimeMillis())
                        .putLong("_trackingCycleTime", prefs.getLong("_trackingCycleTime", 24L * 60 * 60 * 1000))
                        .apply();
            }
            return null;
        }
    }
}
