/*
 * One listener class serves four unrelated screens, with the action number deciding both what the
 * click does and what types the three Object fields hold. Actions 0 and 2 submit a message and
 * dismiss a dialog, and action 1 handles a day cell in a calendar picker. Action 3 handles a
 * pay-now dialog in settings. Each branch casts the fields to the types it expects, so the
 * constructor's arguments must match the action.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnonia.mytracker.view.AssistCheckInfoActivity;
import com.solnonia.mytracker.view.SerialNumberActivity;
import com.solnonia.mytracker.view.SetDeviceWearerActivity;
import com.solnonia.mytracker.view.SetFragment;

import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import app.security.prefs.EncryptedPrefDelegate;
import app.viewmodel.ReviewViewModel;

import java.util.Calendar;
import java.util.Objects;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SetFragmentClickListener implements View.OnClickListener {
    // Selects which click handler runs and how the three objects below are read.
    public final int action;
    /**
     * Target, payload and helper hold, in order: for actions 0 and 2 an activity, a message string
     * and a ConfirmDialog; for 1 a view holder, that cell's Calendar and the CalendarAdapter; for
     * 3 a SetFragment, an EncryptedPrefDelegate and a ConfirmDialog.
     */
    public final Object target;
    public final Object payload;
    public final Object helper;

    /**
     * Fixes the action at 3, which onClick reaches through its default branch; the dialog goes
     * into helper and the preference into payload, matching how that branch reads them.
     */
    public SetFragmentClickListener(SetFragment setFragment, ConfirmDialog payRightNow, EncryptedPrefDelegate familyLoginPer) {
        this.action = 3;
        this.target = setFragment;
        this.helper = payRightNow;
        this.payload = familyLoginPer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                AssistCheckInfoActivity activity = (AssistCheckInfoActivity) this.target;
                String message = (String) this.payload;
                ConfirmDialog notifyDialog = (ConfirmDialog) this.helper;
                // The message is submitted before the dialog closes.
                activity.submitInfo(message);
                notifyDialog.dismiss(activity);
                return;
            }
            case 1: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.target;
                Calendar positionCalendar = (Calendar) this.payload;
                CalendarAdapter adapter = (CalendarAdapter) this.helper;
                CalendarAdapter.CalendarViewHolder calendarViewHolder = (CalendarAdapter.CalendarViewHolder) holder;
                // Empty cells and the already selected day do not close the picker.
                if (!Objects.equals(calendarViewHolder.getDateView().getText(), "") && positionCalendar.getTimeInMillis() != adapter.initialTimeMillis) {
                    // The cell text must be empty or a whole number, since any other text makes
                    // parseInt throw.
                    int parseInt = Integer.parseInt(calendarViewHolder.getDateView().getText().toString());
                    Calendar calendar = adapter.calendar;
                    // Only the day changes. For example, text "14" on a calendar set to March gives
                    // March 14 of that year.
                    calendar.set(Calendar.DAY_OF_MONTH, parseInt);
                    Intent intent = new Intent();
                    intent.putExtra("CHOOSE_DATE", calendar.getTimeInMillis());
                    Activity activity2 = adapter.activity;
                    // The chosen time is passed in the "CHOOSE_DATE" extra as epoch milliseconds.
                    activity2.setResult(Activity.RESULT_FIRST_USER, intent);
                    activity2.finish();
                }
                return;
            }
            case 2: {
                SetDeviceWearerActivity setDeviceWearerActivity = (SetDeviceWearerActivity) this.target;
                String message = (String) this.payload;
                ConfirmDialog notifyDialog2 = (ConfirmDialog) this.helper;
                setDeviceWearerActivity.submitInfo(message);
                notifyDialog2.dismiss(setDeviceWearerActivity);
                return;
            }
            default: {
                SetFragment setFragment = (SetFragment) this.target;
                ConfirmDialog payRightNow = (ConfirmDialog) this.helper;
                EncryptedPrefDelegate familyLoginPer = (EncryptedPrefDelegate) this.payload;
                // The delegate's value must be a Boolean: true starts the login check in the
                // settings view model's scope, and false closes the pay-now dialog and opens the
                // serial number page.
                if ((Boolean) familyLoginPer.getValue()) {
                    ReviewViewModel setViewModel = setFragment.viewModel;
                    BuildersKt.launch(ViewModelKt.getViewModelScope(setViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SetFragmentLoginCheckKt.setFragmentLoginCheck(setFragment, cont));
                } else {
                    payRightNow.dismiss(setFragment.requireContext());
                    Intent serialNumberIntent = new Intent();
                    serialNumberIntent.setClass(setFragment.requireContext(), SerialNumberActivity.class);
                    // The first product ID from the phone-number login data is passed along, so
                    // that list must not be empty.
                    serialNumberIntent.putExtra("device_product_id", (String) DeviceDataStore.INSTANCE.getLoginByPhoneNumberData().getProductIds().get(0));
                    setFragment.startActivity(serialNumberIntent);
                }
                return;
            }
        }
    }

    public SetFragmentClickListener(Object target, Object payload, Object helper, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.helper = helper;
    }
}
