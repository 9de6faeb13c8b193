/*
 * Handles three kinds of clicks on the history tracks map. Mode 0 goes back, mode 1 shows the help
 * tip for the "history" key, and any other mode opens CalendarActivity so a day can be picked. The
 * calendar path first logs a "LocationHistory" analytics event, then passes the currently shown
 * time and starts the screen for a result.
 */
package app.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.mytracker.view.CalendarActivity;
import com.solnonia.mytracker.view.HistoryTracksMapActivity;

import app.common.ResourceText;
import app.dialog.TipDialog;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class HistoryMapClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryTracksMapActivity activity;

    public HistoryMapClickListener(HistoryTracksMapActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int i = HistoryTracksMapActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.onBackPressed();
                return;
            }
            case 1: {
                int i = HistoryTracksMapActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                new TipDialog(this.activity, ResourceText.helpContent("history")).show();
                return;
            }
            default: {
                int i = HistoryTracksMapActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.activity.getApplicationContext());
                Intrinsics.checkNotNullExpressionValue(firebaseAnalytics, "getInstance(...)");
                // The event carries a single long parameter named "Calendar" with value 1.
                Bundle bundle = new Bundle();
                bundle.putLong("Calendar", 1L);
                firebaseAnalytics.logEvent("LocationHistory", bundle);

                Intent intent = new Intent();
                ComponentActivity componentActivity = this.activity.getSelf();
                intent.setClass(componentActivity, CalendarActivity.class);
                // The event is logged before this check, so it is recorded even when calendar is
                // unset and the method throws.
                Calendar calendar = this.activity.calendar;
                if (calendar != null) {
                    // The shown time is sent as epoch milliseconds under "CHOOSE_CALENDAR".
                    // Request code 1 lets the result be told apart when it comes back to the
                    // launching activity.
                    intent.putExtra("CHOOSE_CALENDAR", calendar.getTimeInMillis());
                    componentActivity.startActivityForResult(intent, 1);
                    // Passing 0 for both animations turns off the open transition.
                    this.activity.overridePendingTransition(0, 0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("calendar");
                    throw null;
                }
            }
        }
    }
}
