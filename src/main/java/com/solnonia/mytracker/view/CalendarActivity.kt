/*
 * Shows one month of history-trace dates in a seven-column grid, with arrows that are enabled only
 * for months that contain recorded dates. onCreate reads a start time from the intent and cuts it
 * to midnight in GMT+08:00. It then gives the calendar to the adapter and builds months from
 * DeviceDataStore's trace dates before calling updateNavigationButtons. The calendar and months
 * fields are the state that ties these steps together: the arrow check builds keys from the
 * calendar and looks them up in months, so months must be filled before that check runs.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.config.DeviceDataStore
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.CalendarAdapter
import app.listener.CalendarNavClickListener
import app.viewmodel.SettingsViewModel
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.utilities.WrapContentGridManager
import com.solnonia.myangel.R
import app.binding.DeviceSetupBinding as ActivityCalendarBinding
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone

class CalendarActivity : BaseActivity() {

    lateinit var binding: ActivityCalendarBinding
    lateinit var calendarAdapter: CalendarAdapter
    /**
     * Fixed to GMT+08:00 so the midnight cut and the keys built from it match the keys built from
     * trace dates, which use the same zone.
     */
    val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"))
    /**
     * Distinct "year/month" keys with an unpadded 1-based month, e.g. month index 2 gives a key
     * ending in "/3"; filled in onCreate.
     */
    val months = ArrayList<String>()

    /**
     * Works on clones so the displayed month does not move. Calendar.add rolls the year, so from
     * month index 0 the previous key ends in "/12" with the year one lower.
     */
    fun updateNavigationButtons() {
        val prevCalendar = calendar.clone() as Calendar
        val nextCalendar = calendar.clone() as Calendar

        prevCalendar.add(Calendar.MONTH, -1)
        nextCalendar.add(Calendar.MONTH, 1)

        // The +1 matches the 1-based month used when months is built; if the two formats differ,
        // contains never matches and both arrows stay off.
        val prevMonthYear = "${prevCalendar.get(Calendar.YEAR)}/${prevCalendar.get(Calendar.MONTH) + 1}"
        val nextMonthYear = "${nextCalendar.get(Calendar.YEAR)}/${nextCalendar.get(Calendar.MONTH) + 1}"

        if (months.contains(prevMonthYear)) {
            binding.imageBtnLeft.setImageResource(R.drawable.ic_icon_arrows_left)
            binding.imageBtnLeft.isClickable = true
        } else {
            binding.imageBtnLeft.setImageResource(R.drawable.ic_icon_arrows_left_off)
            binding.imageBtnLeft.isClickable = false
        }

        if (months.contains(nextMonthYear)) {
            binding.imageBtnRight.setImageResource(R.drawable.ic_icon_arrows_right)
            binding.imageBtnRight.isClickable = true
        } else {
            binding.imageBtnRight.setImageResource(R.drawable.ic_icon_arrows_right_off)
            binding.imageBtnRight.isClickable = false
        }
    }

    /**
     * Short name of the calendar's current month in the Traditional Chinese locale.
     */
    fun getMonthName(): String {
        val chineseLocale = Locale.TRADITIONAL_CHINESE
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, chineseLocale)
    }

    fun getYearText(): String {
        return calendar.get(Calendar.YEAR).toString()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCalendarBinding.inflateCalendar(layoutInflater)
        setContentView(binding.root)

        val viewModel = ViewModelProvider(this, ViewModelFactory()).get(SettingsViewModel::class.java)

        // Falls back to the current time in GMT+08:00 when the extra is absent.
        val bundle: Long? = intent?.getLongExtra("CHOOSE_CALENDAR", Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).timeInMillis)
        calendar.timeInMillis = bundle!!

        val dialog = ProgressDialog(this@CalendarActivity)

        binding.clActionBar.titleText.setText(R.string.title_history_tracks)

        // 清空時間
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        // 以七欄格狀顯示一個月
        calendarAdapter = CalendarAdapter(this@CalendarActivity, calendar)
        binding.gridCalendar.layoutManager = WrapContentGridManager(this@CalendarActivity, 7)
        binding.gridCalendar.adapter = calendarAdapter
        binding.clActionBar.backIcon.isVisible = true
        binding.clActionBar.backIcon.setOnClickListener(CalendarNavClickListener(this,DEFAULT_VALUE))

        binding.vOther.setOnClickListener(CalendarNavClickListener(this,1))

        binding.clActionBar.calendarIcon.isVisible = true
        binding.textViewCalendarYear.text = getYearText()
        binding.textViewCalendarMonth.text = getMonthName()

        binding.imageBtnLeft.setOnClickListener(CalendarNavClickListener(this,2))
        binding.imageBtnRight.setOnClickListener(CalendarNavClickListener(this,3))

        // Cleared so the list holds only keys from the store's current contents.
        months.clear()

        // Each stored value is read as epoch milliseconds through toLong() and turned into a
        // GMT+08:00 month key. Repeated months are skipped, so keys appear once in first-seen
        // order. An empty store leaves months empty, which turns both arrows off.
        for (i in 0 until DeviceDataStore.deviceHistoryTraceDate.value.size) {
            val date = Date()
            date.time = DeviceDataStore.deviceHistoryTraceDate.value[i].toLong()
            // This local calendar shadows the field, so the displayed month is left untouched.
            val calendar  = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).apply {
                time = date
            }
            val monthYear = "${calendar.get(Calendar.YEAR)}/${calendar.get(Calendar.MONTH) + 1}"

            if (!months.contains(monthYear)) {
                months.add(monthYear)
            }
        }

        // The raw store values are copied into a HashSet for the adapter, and notifyDataSetChanged
        // redraws the grid with them marked.
        calendarAdapter.markedDates = HashSet(DeviceDataStore.deviceHistoryTraceDate.value)
        calendarAdapter.notifyDataSetChanged()

        // Must come after the loop, because it reads months.
        updateNavigationButtons()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
