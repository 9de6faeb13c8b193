/*
 * RecyclerView adapter for a device's history trace. Each row shows the point's order number on a
 * badge, its time or time range, and a connecting line down to the next row. The row count comes
 * from items, the row data from DeviceDataStore.deviceHistoryTraceData, and every row click goes
 * to a ClickDispatcher built with kind 9 and this adapter. mutablePoint is kept for callers, and
 * this file neither reads nor writes it.
 */
package app.listener

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.config.DeviceDataStore
import app.factory.ClickDispatcher
import app.model.TraceData
import com.solnonia.myangel.R
import com.solnonia.myangel.databinding.AdapterHistoryBinding
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Lists trace points as numbered rows with their times.
 */
class HistoryTracksAdapter(val mutablePoint: MutableLiveData<Pair<Int, TraceData>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count comes from items, but rows are bound from DeviceDataStore.deviceHistoryTraceData,
     * so both must hold the same entries in the same order.
     */
    var items = arrayListOf<TraceData>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_history, parent, false)

        // The root of adapter_history must be a LinearLayout or this cast throws. The three child
        // views are looked up once here and cached on the holder, so binding does no lookups.
        return HistoryViewHolder(itemView as LinearLayout).apply {
            with(AdapterHistoryBinding.bind(itemView)) {
                tvTime = textViewTime
                tvOrder = textViewTrackOrder
                ivLine = imageViewLine
            }
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position : Int
    ) {
        if (holder is HistoryViewHolder) {
            // The row's data comes from indexing the result of pop() by position. That result must
            // therefore have at least items.size entries, or binding throws.
            val curItem = DeviceDataStore.deviceHistoryTraceData.pop()[position]
            val itemView = holder.itemView
            // The holder is stored as the view's tag, so code that is given only the view can
            // reach its holder.
            itemView.tag = holder

            // displayOrder is shown as stored and is not derived from the row position.
            holder.tvOrder.text = curItem.displayOrder.toString()

            // An accuracy of exactly 0.0 selects the ic_number_01 badge. Any other value selects
            // the grey-blue one.
            if (curItem.accuracy == 0.0) {
                holder.tvOrder.setBackgroundResource(R.drawable.ic_number_01)
            } else {
                holder.tvOrder.setBackgroundResource(R.drawable.ic_number_grey_blue)
            }

            // A point with equal begin and end shows one time instead of a range.
            if (curItem.beginTimestamp != curItem.endTimestamp) {
                // Timestamps are epoch millis, shown in GMT+08:00 whatever the device zone. For
                // example, 0 and 5400000 give "08:00~09:30".
                holder.tvTime.text = "${SimpleDateFormat("HH:mm").apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }.format(curItem.beginTimestamp)}" +
                        "~${SimpleDateFormat("HH:mm").apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }.format(curItem.endTimestamp)}"
            } else {
                // A single time uses the same format and zone. For example, 5400000 alone gives
                // "09:30".
                holder.tvTime.text = "${SimpleDateFormat("HH:mm").apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }.format(curItem.beginTimestamp)}"
            }

            // The last row hides its connecting line, and INVISIBLE keeps its space.
            if (position == DeviceDataStore.deviceHistoryTraceData.pop().size - 1) {
                holder.ivLine.visibility = View.INVISIBLE
            } else {
                holder.ivLine.visibility = View.VISIBLE
            }

            // A new ClickDispatcher is set on every bind and replaces the one left from the row's
            // earlier use. All it gets is kind 9 and the adapter.
            itemView.setOnClickListener(ClickDispatcher(9, this@HistoryTracksAdapter))
        }
    }

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    inner class HistoryViewHolder(rootView: LinearLayout) : RecyclerView.ViewHolder(rootView) {
        /**
         * These lateinit fields are filled in onCreateViewHolder right after the holder is built,
         * so they are set before any bind reads them.
         */
        lateinit var tvTime: TextView
        lateinit var tvOrder: TextView
        lateinit var ivLine: ImageView
    }
}
