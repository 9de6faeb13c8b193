/*
 * Handles clicks on the device-management screen: caseIndex 0 goes back, and any other value logs
 * a Settings analytics event, resets the shared TextBuffer and opens the next activity class
 * waiting in the AppSetup retry queue, if there is one.
 */
package app.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.mytracker.AppSetup;
import com.solnonia.mytracker.view.DeviceManagementActivity;

import util.TextBuffer;

public final class DeviceSettingsClickListener implements View.OnClickListener {
    public final DeviceManagementActivity activity;
    public final int caseIndex;

    public DeviceSettingsClickListener(DeviceManagementActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            // Index 0 only hands off to the activity's back handling and does no logging.
            case 0:
                DeviceManagementActivity activity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            default:
                DeviceManagementActivity activity2 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "this$0");
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity2.getApplicationContext());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(analytics, "getInstance(...)");
                Bundle bundle = new Bundle();
                // The event's only parameter is NewDevice = 1, so each click is counted once under
                // Settings.
                bundle.putLong("NewDevice", 1L);
                analytics.logEvent("Settings", bundle);
                TextBuffer.Companion.reset();
                AppSetup.Companion.getFunctionChecker().getClass();
                // peek only tests the queue. The class is removed by poll only when an activity is
                // about to start, so an empty queue leaves the click without navigation.
                Class retryActivity = (Class) AppSetup.Companion.getRetryClassQueue().peek();
                if (retryActivity != null) {
                    Intent intentRetry = new Intent();
                    intentRetry.setClass(activity2, AppSetup.Companion.getRetryClassQueue().poll());
                    activity2.startActivity(intentRetry);
                    return;
                }
                return;
        }
    }
}
