/*
 * Writes a date picked in a date dialog into a text view as yyyy/MM/dd. Kind 0 writes it to the
 * wearer activity and any other kind to the wearer fragment. Both branches build the same string
 * and differ only in which binding and view receive it.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solnonia.mytracker.view.SetWearerActivity;

import app.binding.WearerGenderBinding;
import app.binding.WearerInfoBinding;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final Object target;

    /**
     * The kind picks the branch, and the activity must be the matching screen because onDateSet
     * casts it.
     */
    public DateSetListener(int kind, Object activity) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (this.kind) {
            case 0:
                SetWearerActivity setWearerActivity = (SetWearerActivity) this.target;
                int i = SetWearerActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(setWearerActivity, "this$0");
                WearerInfoBinding wearerInfoBinding = setWearerActivity.binding;
                if (wearerInfoBinding != null) {
                    Calendar calendar = Calendar.getInstance();
                    // The picker's month is zero-based, as Calendar.set expects, so year Y, month
                    // 4 and day 9 format as Y/05/09.
                    calendar.set(year, month, dayOfMonth);
                    // The pattern uses only date fields, so the time of day that getInstance
                    // carries over does not affect the text.
                    String format = new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
                    Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                    wearerInfoBinding.dateText.setText(format);
                    return;
                }
                // Reached only when the activity's binding was never set, which raises the
                // uninitialized-property error.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                SetWearerFragment setWearerFragment = (SetWearerFragment) this.target;
                int i2 = SetWearerFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(setWearerFragment, "this$0");
                // The date is written to the view named genderText inside the fragment's gender
                // layout binding.
                TextView genderText = ((WearerGenderBinding) setWearerFragment.getBinding().genderLayout).genderText;
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(year, month, dayOfMonth);
                String format2 = new SimpleDateFormat("yyyy/MM/dd").format(calendar2.getTime());
                Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
                genderText.setText(format2);
                return;
        }
    }
}
