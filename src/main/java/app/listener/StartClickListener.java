/*
 * Handles StartActivity button clicks by the type fixed at construction. Types 0 and 1 both open
 * the app's store listing with an ACTION_VIEW intent. Any other type wipes the saved login token
 * and moves on through routeToNextScreen.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.security.prefs.EncryptedPrefDelegate;

import com.solnonia.mytracker.view.StartActivity;

public final class StartClickListener implements View.OnClickListener {
    public final StartActivity activity;
    public final int type;

    public StartClickListener(StartActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StartActivity activity = this.activity;
        switch (this.type) {
            case 0:
                // getClass() does nothing beyond failing fast if activity is null.
                activity.getClass();
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // the link.
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=com.solnonia.myangel")));
                return;
            case 1:
                activity.getClass();
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=com.solnonia.myangel")));
                return;
            default:
                // Clear login token
                // Overwrites the stored login token with an empty string before routing, so
                // routing runs with no token saved.
                new EncryptedPrefDelegate<>("LOGIN_TOKEN", "").setValue("");
                activity.routeToNextScreen();
                return;
        }
    }
}
