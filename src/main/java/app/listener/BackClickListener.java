/*
 * Routes a click on the bound view to CheckPhoneBLEActivity.onBackPressed, so the button behaves
 * like the system back action, including any override the activity defines.
 */
package app.listener;

import android.view.View;

import com.solnonia.mytracker.view.CheckPhoneBLEActivity;

public final class BackClickListener implements View.OnClickListener {

    public final CheckPhoneBLEActivity activity;

    public BackClickListener(CheckPhoneBLEActivity checkPhoneBLEActivity) {
        this.activity = checkPhoneBLEActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = CheckPhoneBLEActivity.DEFAULT_INT;
        CheckPhoneBLEActivity checkPhoneBLEActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(checkPhoneBLEActivity, "this$0");
        checkPhoneBLEActivity.onBackPressed();
    }
}
