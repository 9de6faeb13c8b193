/*
 * Shows one row per function state item in DeviceDataStore, with a title, a description, an on/off
 * switch and, for the not-moved notice only, a time option. Construction copies the not-moved
 * options into a code-to-description map and a name list. Binding reads the store's current list
 * on every call, so rows follow changes to the store. Every switch shares one CheckChangeListener
 * and carries its function code in its tag, and clicks on the time option go to a ClickListener
 * built with the holder and position.
 */
package app.listener

import android.graphics.Color
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.OtherBinding
import app.config.DeviceDataStore
import app.model.FunctionStateInfo
import app.model.FunctionStateInfoItem
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.NotificationSettingActivity
import java.util.ArrayList
import java.util.HashMap

class NotificationSettingAdapter(
    private val mActivity: NotificationSettingActivity,
    @JvmField val switchChangeLiveData: MutableLiveData<FunctionStateInfo>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keyed by optionCode. If a code appears twice, this map keeps the last description, while
     * optionNotMovedNames keeps every description in store order.
     */
    @JvmField val optionNotMovedMap: HashMap<String, String> = HashMap()
    @JvmField val optionNotMovedNames: ArrayList<String> = ArrayList()
    /**
     * Kept as a field, so it holds the last looked-up description from one bind to the next.
     */
    private var noticeText : String? = ""
    private val switchChangeListener = CheckChangeListener(1, this)

    init {
        for ((index, obj) in DeviceDataStore.optionNotMovedMap.value.withIndex()) {
            optionNotMovedMap[obj.optionCode] = obj.description
            optionNotMovedNames.add(obj.description)
        }
    }

    inner class NotificationViewHolder(binding: OtherBinding) : RecyclerView.ViewHolder(binding.constraintRoot) {
        val titleView: TextView = binding.layout as TextView
        val messageView: TextView = binding.arrowIcon as TextView
        val notificationSwitch: SwitchCompat = binding.container as SwitchCompat
        val timeView: TextView = binding.grayLine as TextView
    }

    override fun getItemCount(): Int {
        return DeviceDataStore.functionStateInfoListData.value.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
        if (viewHolder !is NotificationViewHolder)
            return

        val functionStateList: ArrayList<FunctionStateInfoItem> = DeviceDataStore.functionStateInfoListData.value

        viewHolder.titleView.text = functionStateList[index].functionName
        viewHolder.messageView.text = functionStateList[index].functionDscr

        // The listener is detached before isChecked is set, so restoring the state during binding
        // does not fire the shared listener. The switch shows as on only when the state is exactly
        // "on".
        viewHolder.notificationSwitch.setOnCheckedChangeListener(null)
        viewHolder.notificationSwitch.isChecked = functionStateList[index].functionState == "on"
        // TagMatchPredicate compares item function codes against this tag.
        viewHolder.notificationSwitch.tag = functionStateList[index].functionCode
        viewHolder.notificationSwitch.setOnCheckedChangeListener(switchChangeListener)

        // 長時間未移動警示通知有時間的選項
        if (functionStateList[index].functionCode == "notMovedNotice") {
            viewHolder.timeView.visibility = View.VISIBLE
            // The current item itself matches, so noticeText is reassigned on every such bind.
            // With several notMovedNotice items the last one's value wins, and a functionValue
            // missing from the map gives null.
            for (i in functionStateList.indices) {
                if (functionStateList[i].functionCode == "notMovedNotice")
                    noticeText = optionNotMovedMap[functionStateList[i].functionValue]
            }
            if (noticeText != null && noticeText!!.contains("小時")) {
                val spannableString = SpannableString(noticeText)
                // Underlines all but the last two characters; for example, "12小時" has length 4, so
                // the span covers 0..2 and underlines "12".
                spannableString.setSpan(UnderlineSpan(), 0, spannableString.length - 2, 0)
                viewHolder.timeView.text = spannableString
            } else {
                viewHolder.timeView.text = noticeText
                // A null description, or one without 小時, hides the time view.
                viewHolder.timeView.visibility = View.GONE
            }

            // Any state other than "off", null included, counts as enabled here, unlike the
            // switch, which needs exactly "on"; the permission blocks the click only when it is
            // exactly "N".
            if (functionStateList[index].functionState != "off"
                && functionStateList[index].modifyPermission != "N"
            ) {
                viewHolder.timeView.setTextColor(Color.BLACK)
                viewHolder.timeView.setOnClickListener(
                    ClickListener(this@NotificationSettingAdapter, viewHolder, index)
                )
            } else {
                viewHolder.timeView.setOnClickListener (null)
                viewHolder.timeView.setTextColor(mActivity.resources.getColor(R.color.gray_text, null))
            }
        }
        else {
            viewHolder.timeView.visibility = View.GONE
        }
    }

    /**
     * The view type is ignored; every row uses the notification layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.adapter_notification_setting, viewGroup, false)
        // Bind every required child view; the first missing one aborts with its resource name
        var missingId = R.id.swNotification
        val notificationSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.swNotification)
        if (notificationSwitch != null) {
            missingId = R.id.tv_notification_message
            val messageText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_notification_message)
            if (messageText != null) {
                missingId = R.id.tv_notification_time
                val timeText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_notification_time)
                if (timeText != null) {
                    missingId = R.id.tv_notification_title
                    val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_notification_title)
                    if (titleText != null) {
                        return NotificationViewHolder(
                            OtherBinding(view as ConstraintLayout, notificationSwitch, messageText, timeText, titleText, 6)
                        )
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    val activity get() = mActivity
}
