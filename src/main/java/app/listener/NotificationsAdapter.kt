/*
 * Lists the push notifications in DeviceDataStore.allNotificationList, one row per notification,
 * showing an icon chosen by its type, its message and its send time.
 * notificationsHistoryContinuation builds a new adapter after each accepted history fetch, and the
 * list reference is taken once, when the adapter is built. Each row's root tag carries the whole
 * PushNotification, not a position.
 */
package app.listener

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContentBinding
import app.binding.HideItemBinding
import app.config.DeviceDataStore
import app.model.PushNotification
import com.solnonia.myangel.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

class NotificationsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once at construction; both the item count and each bind index this same list.
     */
    var notifications: ArrayList<PushNotification> = DeviceDataStore.allNotificationList.items()

    class NotificationViewHolder(binding: ContentBinding):
        RecyclerView.ViewHolder(binding.root){

        internal val root: ConstraintLayout = binding.root
        internal val iconView: ImageView = binding.image as ImageView
        internal val messageView: TextView = binding.tvMessage as TextView
        internal val timeView: TextView = binding.tvTime as TextView
    }
    class FallbackViewHolder(layout: LinearLayout): RecyclerView.ViewHolder(layout)

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports type 1, which onCreateViewHolder maps to the content row.
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NotificationViewHolder -> {
                // Types match as exact, case-sensitive strings. Some share an icon, such as
                // entering and leaving a fence or the two service-expiry notices, and any value
                // not listed falls back to the launcher icon.
                when (notifications[position].type) {
                    "ON_LINE" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_online)
                    "OFF_LINE" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_unline)
                    "SW_UPDATE" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_ok)
                    "LOW_POWER" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_battery)
                    "ENTRY_FENCING", "EXIT_FENCING" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_fences)
                    "SOS" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_sos)
                    "FIND_ON" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_finding)
                    "NOT_MOVED" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_stay)
                    "REPORT_LOCATION" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_newspot)
                    "SVC_HAS_EXPIRED" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_deposit)
                    "SVC_NEARLY_EXPIRED" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_deposit)
                    "APPROVAL", "REVIEWING", "CASE_CLOSE", "DISCONTINUED", "DISAPPROVAL" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_bulletin)
                    "FAMILY_LOGIN" -> holder.iconView.setImageResource(R.drawable.ic_icon_inform_family)
                    else -> {
                        holder.iconView.setImageResource(R.mipmap.ic_launcher)
                    }
                }
                holder.messageView.text = notifications[position].message
                // Times are always shown in GMT+08:00 whatever the device's zone, with two-digit
                // months and a 24-hour clock; the epoch instant, for example, renders as
                // 1970/01/01 08:00.
                val date = SimpleDateFormat("yyyy/MM/dd HH:mm").apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }
                holder.timeView.text = date.format(notifications[position].sendTimestamp)
                // Tagging with the notification itself gives a reader of the tag the item
                // directly, and the tag is rewritten on each bind since holders are recycled.
                holder.root.tag = notifications[position]
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            1 -> {
                // attachToParent is false because RecyclerView adds the item view to itself.
                val binding = ContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NotificationViewHolder(binding)
            }
            else -> {
                val hideBinding = HideItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                FallbackViewHolder(hideBinding.root as LinearLayout)
            }
        }
    }
}
