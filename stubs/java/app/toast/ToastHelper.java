package app.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * STAND-IN for the debug-toast helper of the same third-party tracking SDK as
 * app.tracker.ActionTracker: shows a plain Toast; isDebug tells the caller whether to show it.
 */
public class ToastHelper {
    public static boolean isDebug = false;

    public static Toast toast(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
