/*
 * Shows the search-case list held in DeviceDataStore as RecyclerView rows. The adapter takes that
 * list once at construction, and getItemViewType reports a single view type, so onCreateViewHolder
 * inflates the case layout, checks its child views and wraps them in a DeviceSetupBinding.
 * onBindViewHolder then fills the date, time, description and colored status for each row. Each
 * holder's root carries a ClickDispatcher built with this adapter, and each bind stores the row
 * position in that root's tag.
 */
package app.listener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.DeviceSetupBinding
import app.binding.HideItemBinding
import app.config.DeviceDataStore
import app.factory.ClickDispatcher
import app.model.SearchCaseInfo
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.AssistCaseListActivity
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

class AssistCaseListAdapter (val activity: AssistCaseListActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The empty list is replaced in init by the store's list; getItemCount and onBindViewHolder
     * both read this field, so the rows follow whatever list it currently references.
     */
    var caseList : ArrayList<SearchCaseInfo> = ArrayList()

    init {
        caseList = DeviceDataStore.searchCaseInfoListData.searchCaseInfoList
    }

    /**
     * The binding's properties are cast to the widget types used here, so a binding whose
     * properties hold other view types fails with ClassCastException when the holder is built.
     */
    inner class AssistCaseViewHolder(binding: DeviceSetupBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        val root: ConstraintLayout = binding.rootLayout
        val dateView: TextView = binding.titleText as TextView
        val timeView: TextView = binding.vOther as TextView
        val infoView: TextView = binding.deviceTitleText as TextView
        val infoTypeView: TextView = binding.deviceImage as TextView

        init {
            // One listener is created per holder and kept while the holder is rebound to other
            // rows, which is why onBindViewHolder writes the current position into the root's tag.
            root.setOnClickListener(
                ClickDispatcher(1, this@AssistCaseListAdapter)
            )
        }
    }

    inner class PlaceholderViewHolder(view: LinearLayout) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = caseList.size
    override fun getItemViewType(i: Int) = ITEM_VIEW_TYPE_NORMAL

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Holders of any other type get no data.
        if (viewHolder !is AssistCaseViewHolder)
            return

        viewHolder.root.tag = i

        // Date and time are both formatted in a fixed UTC+8 zone, whatever the device's zone is;
        // for example, a createTimestamp of 0 ms renders as 1970/01/01 and 08:00.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd")
        dateFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        val dateText = dateFormat.format(caseList[i].createTimestamp)
        viewHolder.dateView.text = dateText

        val timeFormat = SimpleDateFormat("HH:mm")
        timeFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        val timeText = timeFormat.format(caseList[i].createTimestamp)
        viewHolder.timeView.text = timeText

        val itemText = caseList[i].caseDesc
        viewHolder.infoView.text = itemText

        val illegalText = caseList[i].statusDesc
        viewHolder.infoTypeView.text = illegalText

        // The status color is chosen by exact match on the four status strings; any other status
        // leaves the text color as it was.
        when (illegalText) {
            "協尋中" -> viewHolder.infoTypeView.setTextColor(ContextCompat.getColor(activity, R.color.assist_searching))
            "發送排程中" -> viewHolder.infoTypeView.setTextColor(ContextCompat.getColor(activity, R.color.assist_ing))
            "已尋獲" -> viewHolder.infoTypeView.setTextColor(ContextCompat.getColor(activity, R.color.assist_search_ok))
            "已截止" -> viewHolder.infoTypeView.setTextColor(ContextCompat.getColor(activity, R.color.assist_timeout))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder  {
        return when (i) {
            ITEM_VIEW_TYPE_NORMAL -> {
                // attachToRoot is false because RecyclerView attaches the row itself.
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.adapter_list_assist_case, viewGroup, false)
                // Bind every required child view; the first missing one aborts with its resource name
                var missingId = R.id.iv_1
                // The lookups run in a fixed order, and missingId is set to each id just before
                // that id is looked up. For example, if iv_1, ll_1 and ll_time are found but tvDay
                // is absent, missingId is R.id.tvDay and the exception names it.
                val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_1)
                if (icon != null) {
                    missingId = R.id.ll_1
                    val itemLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.ll_1)
                    if (itemLayout != null) {
                        missingId = R.id.ll_time
                        val timeLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_time)
                        if (timeLayout != null) {
                            missingId = R.id.tvDay
                            val dayText = ViewBindings.findChildViewById<TextView>(view, R.id.tvDay)
                            if (dayText != null) {
                                missingId = R.id.tvInfo
                                val infoText = ViewBindings.findChildViewById<TextView>(view, R.id.tvInfo)
                                if (infoText != null) {
                                    missingId = R.id.tvInfoType
                                    val infoTypeText = ViewBindings.findChildViewById<TextView>(view, R.id.tvInfoType)
                                    if (infoTypeText != null) {
                                        missingId = R.id.tvTime
                                        val timeText = ViewBindings.findChildViewById<TextView>(view, R.id.tvTime)
                                        if (timeText != null) {
                                            missingId = R.id.view
                                            val innerView = ViewBindings.findChildViewById<View>(view, R.id.view)
                                            if (innerView != null) {
                                                // The inflated root is cast to ConstraintLayout, so
                                                // the layout's root must be one.
                                                return AssistCaseViewHolder(
                                                    DeviceSetupBinding(
                                                        view as ConstraintLayout, icon, itemLayout, timeLayout,
                                                        dayText, infoText, infoTypeText, timeText, innerView
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // Used for any other view type; the binding's root is cast to LinearLayout.
                PlaceholderViewHolder(HideItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup).rootView as LinearLayout)
            }
        }
    }

    companion object {
        /**
         * This is the only value getItemViewType returns.
         */
        private const val ITEM_VIEW_TYPE_NORMAL = 1
    }
}
