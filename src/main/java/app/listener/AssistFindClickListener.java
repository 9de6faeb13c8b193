/*
 * Handles taps on the assist-find screen, with the action chosen by the integer code fixed when
 * the listener is built. Code 0 goes back. Code 1 logs a Firebase Analytics event and then opens
 * an external page. Code 2 opens the policy search screen. Every other code shows a loading dialog
 * and starts a coroutine that runs the policy lookup. The listener holds only the activity and the
 * code; all the state it touches lives on the activity.
 */
package app.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelKt;
import utils.OpenUrlKt;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.AssistFindActivity;
import com.solnonia.mytracker.view.PolicySearchActivity;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AssistFindClickListener implements View.OnClickListener
{
    /**
     * Branch selector for onClick; any value other than 0, 1 or 2 falls to the default lookup
     * branch.
     */
    public final int action;
    public final AssistFindActivity activity;

    public AssistFindClickListener(AssistFindActivity common, int type)
    {
        this.action = type;
        this.activity = common;
    }

    @Override
    public final void onClick(View v)
    {
        ArrayList<String> pick;
        switch (this.action)
        {
            case 0:
                int i = AssistFindActivity.DEFAULT_INDEX;
                activity.onBackPressed();
                return;
            case 1:
                int i1 = AssistFindActivity.DEFAULT_INDEX;
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
                Bundle bundle = new Bundle();
                // The event carries one long parameter with the value 1 and is logged before the
                // page is opened.
                bundle.putLong("MPlusdownload", 1);
                firebaseAnalytics.logEvent("HelpLookout", bundle);
                OpenUrlKt.openUrl(activity, "http://servicecircle.mplusapp.com/a/88ec3b");
                return;
            case 2:
                int i2 = AssistFindActivity.DEFAULT_INDEX;
                Intent intent = new Intent();
                intent.setClass(activity, PolicySearchActivity.class);
                activity.startActivity(intent);
                return;
            default:
                int i3 = AssistFindActivity.DEFAULT_INDEX;
                // A one-element list naming the search item is handed to the lookup coroutine. The
                // requireNonNull calls throw before any coroutine starts if the activity's dialog
                // helper or view model is not set yet.
                pick = CollectionsKt.arrayListOf(new String[]{"search"});
                Objects.requireNonNull(activity.progressBarDialog).showProgress(activity.getString(R.string.dialog_loading));
                // The job runs in the view model's scope, so it lives and is cancelled with that
                // view model rather than with this listener.
                BuildersKt.launch(ViewModelKt.getViewModelScope(Objects.requireNonNull(activity.policyViewModel)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> AssistFindPolicyContinuationKt.assistFindPolicy(activity, pick, cont));
        }
    }
}
