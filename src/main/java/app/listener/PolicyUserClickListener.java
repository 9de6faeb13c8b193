/*
 * Handles the terms page's two clicks the same way as the privacy page: action 0 goes back, and
 * any other value marks the "service" policy group as read. The loading dialog is shown first.
 * Then runUpdateReadPolicy runs in the policy view model's scope with the activity, that dialog
 * and the group list.
 */
package app.listener;

import android.view.View;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.PolicyUserActivity;

import app.dialog.ProgressDialog;
import app.viewmodel.SyncViewModel;

import java.util.ArrayList;

import androidx.lifecycle.ViewModelKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PolicyUserClickListener implements View.OnClickListener {
    // Selects which of the terms page's click handlers this instance runs.
    public final int action;
    public final PolicyUserActivity activity;

    public PolicyUserClickListener(PolicyUserActivity policyUserActivity, int i) {
        this.action = i;
        this.activity = policyUserActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PolicyUserActivity activity = this.activity;
                activity.onBackPressed();
                return;
            }
            default: {
                PolicyUserActivity activity = this.activity;
                String[] groups = new String[1];
                groups[0] = "service";
                // The list holds one group, ["service"]; this string is the only difference from
                // the privacy page's handler.
                ArrayList productPolicyGroup = CollectionsKt.arrayListOf(groups);
                ProgressDialog progressDialog = activity.progressBarDialog;
                String string = activity.getString(R.string.dialog_loading);
                progressDialog.showProgress(string);
                SyncViewModel syncViewModel = activity.policyViewModel;
                // Running in viewModelScope means the update is cancelled only when that view
                // model is cleared, not when the page's views go away.
                BuildersKt.launch(ViewModelKt.getViewModelScope(syncViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UpdateReadPolicyCoroutineKt.runUpdateReadPolicy(activity, progressDialog, productPolicyGroup, continuation));
                return;
            }
        }
    }
}
