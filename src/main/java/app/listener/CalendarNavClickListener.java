/*
 * Drives the back and month-stepping buttons of the calendar screen. Modes 0 and 1 both close the
 * screen. Mode 2 steps the shown month back and any other mode steps it forward, but only when the
 * recorded trace dates in DeviceDataStore reach that far. A step moves the calendar held by the
 * activity's calendarAdapter, redraws the grid, refreshes the year and month labels and then lets
 * the activity update its navigation buttons, in that order.
 */
package app.listener;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DeviceSetupBinding;
import app.config.DeviceDataStore;
import kotlin.jvm.internal.Intrinsics;

import com.solnonia.mytracker.view.CalendarActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public final class CalendarNavClickListener implements View.OnClickListener {
    /**
     * Chosen at construction: 0 and 1 close the screen, 2 steps back, and any other value steps
     * forward.
     */
    public final int mode;
    public final CalendarActivity activity;

    public CalendarNavClickListener(CalendarActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int i = CalendarActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.onBackPressed();
                return;
            }
            case 1: {
                int i = CalendarActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.onBackPressed();
                return;
            }
            case 2: {
                int i = CalendarActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Trace timestamps are epoch milliseconds. The list is walked in stored order and
                // the loop stops at the first trace that qualifies, so a click moves at most one
                // month, and an empty list leaves the calendar unchanged.
                Iterator<Long> iterator = DeviceDataStore.INSTANCE.getDeviceHistoryTraceDate().getItems().iterator();
                // Step back one month if any recorded date lies in an earlier month
                while (iterator.hasNext()) {
                    // The stored value is taken as a Number and widened to long before it becomes
                    // a Date.
                    Date date = new Date(((Number) iterator.next()).longValue());
                    // Each trace is read in the fixed GMT+08:00 zone, not the device zone, so a
                    // trace at 18:00 UTC on 28 February falls on 1 March and counts as March.
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                    calendar.setTimeInMillis(date.getTime());
                    // Calendar.MONTH is zero-based (January = 0). With the year, months are
                    // counted across years, so a December trace is earlier than the January after
                    // it.
                    int month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
                    Calendar calendar2 = this.activity.getCalendar();
                    // The threshold is one below the shown month. For example, shown March 2026
                    // gives February 2026, so a trace in it or any month before allows the step back.
                    int currentMonth = calendar2.get(Calendar.YEAR) * 12 + calendar2.get(Calendar.MONTH) - 1;
                    // With March 2026 shown (index 2026*12+2 = 24314), the threshold is 24313. A
                    // trace in February 2026 (24313) or earlier passes, while one in March or
                    // later does not, and the loop goes on to the next trace.
                    if (month <= currentMonth) {
                        CalendarAdapter calendarAdapter = this.activity.calendarAdapter;
                        // calendarAdapter and binding are read fresh before each use. If either
                        // has not been set yet, the Kotlin helper throws
                        // UninitializedPropertyAccessException and no later step runs.
                        if (calendarAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                            throw null;
                        }
                        // The adapter's own calendar is what moves. Calendar.add rolls the year,
                        // so January 2026 minus one month gives December 2025.
                        calendarAdapter.calendar.add(Calendar.MONTH, -1);
                        RecyclerView.Adapter recyclerAdapter = this.activity.calendarAdapter;
                        if (recyclerAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                            throw null;
                        }
                        // notifyDataSetChanged redraws every cell, since all the days of the grid
                        // change with the month.
                        recyclerAdapter.notifyDataSetChanged();
                        DeviceSetupBinding yearBinding = this.activity.binding;
                        if (yearBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The labels are set only after the calendar has moved, so their text is
                        // read once the step is done.
                        TextView textView = (TextView) yearBinding.yearText;
                        CalendarActivity calendarActivity = this.activity;
                        textView.setText(calendarActivity.getYearText());
                        DeviceSetupBinding deviceSetupBinding = this.activity.binding;
                        if (deviceSetupBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textView2 = (TextView) deviceSetupBinding.monthText;
                        CalendarActivity calendarActivity2 = this.activity;
                        textView2.setText(calendarActivity2.getMonthName());
                        // Called last, so the buttons are updated after the calendar and labels
                        // are in their new state.
                        this.activity.updateNavigationButtons();
                        break;
                    } else if (currentMonth < 0) {
                        CalendarAdapter calendarAdapter = this.activity.calendarAdapter;
                        if (calendarAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                            throw null;
                        }
                        // Moves the adapter calendar back one month, exactly like the first
                        // branch.
                        calendarAdapter.calendar.add(Calendar.MONTH, -1);
                        RecyclerView.Adapter recyclerAdapter = this.activity.calendarAdapter;
                        if (recyclerAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                            throw null;
                        }
                        recyclerAdapter.notifyDataSetChanged();
                        DeviceSetupBinding yearBinding = this.activity.binding;
                        if (yearBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textView3 = (TextView) yearBinding.yearText;
                        CalendarActivity calendarActivity3 = this.activity;
                        textView3.setText(calendarActivity3.getYearText());
                        DeviceSetupBinding deviceSetupBinding2 = this.activity.binding;
                        if (deviceSetupBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textView4 = (TextView) deviceSetupBinding2.monthText;
                        CalendarActivity calendarActivity4 = this.activity;
                        textView4.setText(calendarActivity4.getMonthName());
                        this.activity.updateNavigationButtons();
                        break;
                    }
                }
                // Reached after a step or when no trace qualified. In the latter case the
                // calendar, labels and buttons are left untouched.
                return;
            }
            default: {
                int i = CalendarActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The forward search reads the same trace list and, like the backward one, stops
                // at the first match.
                Iterator<Long> iterator = DeviceDataStore.INSTANCE.getDeviceHistoryTraceDate().getItems().iterator();
                // Step forward one month if any recorded date lies in a later month
                while (iterator.hasNext()) {
                    Date date = new Date(((Number) iterator.next()).longValue());
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                    calendar.setTimeInMillis(date.getTime());
                    // Same year-times-twelve month index as in the backward branch.
                    int month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
                    Calendar calendar2 = this.activity.getCalendar();
                    // The threshold is one above the shown month. For example, shown November 2026
                    // gives December 2026, so a trace in it or any month after allows the step forward.
                    int currentMonth = calendar2.get(Calendar.YEAR) * 12 + calendar2.get(Calendar.MONTH) + 1;
                    // Because months are counted across years, December 2026 shown (24323) gives
                    // threshold 24324. A January 2027 trace (24324) meets it, so the step crosses
                    // the year boundary.
                    if (month >= currentMonth) {
                        CalendarAdapter calendarAdapter = this.activity.calendarAdapter;
                        if (calendarAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                            throw null;
                        }
                        // Moves the adapter calendar forward one month; the rest of the step
                        // mirrors the backward case.
                        calendarAdapter.calendar.add(Calendar.MONTH, 1);
                        RecyclerView.Adapter recyclerAdapter = this.activity.calendarAdapter;
                        if (recyclerAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                            throw null;
                        }
                        recyclerAdapter.notifyDataSetChanged();
                        DeviceSetupBinding yearBinding = this.activity.binding;
                        if (yearBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textView5 = (TextView) yearBinding.yearText;
                        CalendarActivity calendarActivity5 = this.activity;
                        textView5.setText(calendarActivity5.getYearText());
                        DeviceSetupBinding deviceSetupBinding3 = this.activity.binding;
                        if (deviceSetupBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textView6 = (TextView) deviceSetupBinding3.monthText;
                        CalendarActivity calendarActivity6 = this.activity;
                        textView6.setText(calendarActivity6.getMonthName());
                        this.activity.updateNavigationButtons();
                        break;
                    } else if (calendar.get(Calendar.MONTH) == Calendar.JANUARY && currentMonth == 12) {
                        CalendarAdapter calendarAdapter = this.activity.calendarAdapter;
                        if (calendarAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                            throw null;
                        }
                        calendarAdapter.calendar.add(Calendar.MONTH, 1);
                        RecyclerView.Adapter recyclerAdapter = this.activity.calendarAdapter;
                        if (recyclerAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarAdapter");
                            throw null;
                        }
                        recyclerAdapter.notifyDataSetChanged();
                        DeviceSetupBinding yearBinding = this.activity.binding;
                        if (yearBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textView7 = (TextView) yearBinding.yearText;
                        CalendarActivity calendarActivity7 = this.activity;
                        textView7.setText(calendarActivity7.getYearText());
                        DeviceSetupBinding deviceSetupBinding4 = this.activity.binding;
                        if (deviceSetupBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textView8 = (TextView) deviceSetupBinding4.monthText;
                        CalendarActivity calendarActivity8 = this.activity;
                        textView8.setText(calendarActivity8.getMonthName());
                        this.activity.updateNavigationButtons();
                        break;
                    }
                }
                return;
            }
        }
    }
}
