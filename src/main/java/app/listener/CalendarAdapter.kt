/*
 * Lays out one month as a RecyclerView grid: seven weekday header cells, then blank cells up to
 * the month's first weekday, then one cell per day. getDateText maps each position to a day number
 * using the shared calendar, and as a side effect it moves that calendar to day 1.
 * onBindViewHolder clones the calendar for each cell, so the day it sets stays in that cell. Days
 * whose millisecond value is in markedDates get a dot and keep their click listener, the initial
 * date also gets an orange circle when marked, and all other days are greyed.
 */
package app.listener

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solnonia.myangel.R
import com.solnonia.myangel.databinding.AdapterDateBinding
import java.util.Calendar
import java.util.HashSet

/**
 * activity supplies the resources and theme for colours and drawables. calendar selects the month
 * shown; getDateText mutates it, so any other holder of the same object sees its day moved to 1.
 */
class CalendarAdapter(
    @JvmField val activity: Activity,
    @JvmField val calendar: Calendar,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is read before any getDateText call moves calendar to day 1, so it keeps the starting
     * date and time of day that day cells are compared against.
     */
    @JvmField val initialTimeMillis = calendar.timeInMillis
    /**
     * Keys are millisecond values, and cells are built from clones of calendar, so a day matches
     * only when it was stored with the same time-of-day fields as calendar.
     */
    var markedDates = HashSet<Long>()

    // Seven weekday headers, the leading blank cells and the days of the month.
    override fun getItemCount() =
        calendar.getActualMaximum(Calendar.DATE) + (calendar.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }[Calendar.DAY_OF_WEEK] - Calendar.SUNDAY + 7

    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_date, parent, false)

        // The cast throws ClassCastException unless the adapter_date root is a ConstraintLayout.
        return CalendarViewHolder(itemView as ConstraintLayout).apply {
            with(AdapterDateBinding.bind(itemView)) {
                tvDate = textViewCalendarDate
                ivDot = imageViewCalendarDot
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CalendarViewHolder) {
            val itemView = holder.itemView
            itemView.tag = holder

            // Positions 0 to 6 form the Sunday-first header row; they get no background, grey text
            // and no dot.
            if (position < 7) {
                holder.tvDate.background = null
                holder.tvDate.setTextColor(Color.BLACK)

                holder.tvDate.text = when (position) {
                    0 -> "日"
                    1 -> "一"
                    2 -> "二"
                    3 -> "三"
                    4 -> "四"
                    5 -> "五"
                    6 -> "六"
                    else -> ""
                }
                holder.tvDate.setTextColor(activity.resources.getColor(R.color.gray_text, activity.theme))
                itemView.setOnClickListener(NoOpClickListener(0))
                holder.ivDot.visibility = View.GONE
            } else {
                // The clone keeps the shared calendar's month and time of day while this cell sets
                // its own day.
                val curCalendar = calendar.clone() as Calendar
                if (getDateText(position) != "") {
                    curCalendar[Calendar.DAY_OF_MONTH] = getDateText(position).toInt()
                    itemView.setOnClickListener(SetFragmentClickListener(holder, curCalendar, this@CalendarAdapter, 1))

                    if (curCalendar.timeInMillis == initialTimeMillis && markedDates.contains(initialTimeMillis)) {
                        holder.tvDate.background = activity.resources.getDrawable(R.drawable.ic_circle_orange, activity.theme)
                        holder.tvDate.setTextColor(activity.resources.getColor(R.color.white, activity.theme))
                        holder.ivDot.visibility = View.VISIBLE
                    } else {
                        if (markedDates.contains(curCalendar.timeInMillis)) {
                            holder.ivDot.visibility = View.VISIBLE
                            holder.tvDate.setTextColor(activity.resources.getColor(R.color.black, activity.theme))
                        } else {
                            holder.ivDot.visibility = View.INVISIBLE
                            holder.tvDate.setTextColor(activity.resources.getColor(R.color.gray, activity.theme))
                            // This replaces the listener set above, so only marked days keep the
                            // fragment-setting click.
                            itemView.setOnClickListener(NoOpClickListener(1))
                        }
                    }
                } else {
                    holder.tvDate.setTextColor(activity.resources.getColor(R.color.black, activity.theme))
                    holder.tvDate.background = null
                }

                holder.tvDate.text = getDateText(position)
            }
        }
    }

    /**
     * Maps a grid position to a day number. For example, a 31-day month starting on Wednesday with
     * week-of-month 1 has an offset of 7*1+3=10. Position 10 then gives day 1, positions 7 to 9
     * are blank, and the last position, 40, gives day 31.
     */
    fun getDateText(position: Int): String {
        calendar.set(Calendar.DAY_OF_MONTH, 1)

        val weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val numberOfDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // The first row holds the weekday headers.
        val date = position - (7 * weekOfMonth + dayOfWeek) + 1

        // Blank leading cells and positions past the month's end get an empty string, which
        // onBindViewHolder treats as a non-day cell.
        return if (date in 1..numberOfDays) date.toString() else ""
    }

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    inner class CalendarViewHolder(rootView: ConstraintLayout) : RecyclerView.ViewHolder(rootView) {
        lateinit var tvDate: TextView
        lateinit var ivDot: ImageView
        val dateView get() = tvDate
    }

}
