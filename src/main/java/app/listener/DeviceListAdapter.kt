/*
 * Shows each device from DeviceDataStore.allDeviceInfoData as a row with a round wearer portrait
 * and the device name. The list reference is taken once, when the adapter is built, and
 * callDeviceInfoContinuation builds a fresh adapter after each accepted fetch. Every row gets a
 * ClickDispatcher with code 6 and this adapter, and the row's tag carries the bound position.
 */
package app.listener

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.DeviceItemBinding
import app.binding.HideItemBinding
import app.config.DeviceDataStore
import app.factory.ClickDispatcher
import app.model.DeviceData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.DeviceListActivity

class DeviceListAdapter(val activity: DeviceListActivity,val pageType: String): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both index this list, so it must not shrink between the
     * two calls.
     */
    var devices: ArrayList<DeviceData> = DeviceDataStore.allDeviceInfoData.items()

    class DeviceViewHolder(binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.constraintRoot) {
        internal val root: ConstraintLayout = binding.constraintRoot
        internal val iconView: ImageView = binding.image as ImageView
        internal val nameView: TextView = binding.tvDeviceName
        companion object {
            internal const val placeholder = 0
        }
    }
    class PlaceholderViewHolder(layout: LinearLayout): RecyclerView.ViewHolder(layout)

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun getItemViewType(position: Int): Int {
        // All positions report type 1, which onCreateViewHolder turns into a device row.
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DeviceViewHolder -> {
                // The tag is rewritten on every bind because holders are recycled; a stale tag
                // would name a previous position.
                holder.root.tag = position
                // Glide bound to the image view replaces any earlier request on that recycled
                // view, and CircleCrop makes the portrait round.
                Glide.with(holder.iconView)
                    .load(devices[position].wearerInfo.wearerPortrait())
                    .placeholder(R.drawable.ic_icon_man_bg)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(holder.iconView)
                holder.nameView.text = devices[position].deviceName


            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            1 -> {
                val binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                DeviceViewHolder(binding).also {
                    // The listener is attached once per holder, not per bind, so it cannot capture
                    // a position; the tag set in onBindViewHolder is where the current one is
                    // kept.
                    it.root.setOnClickListener(ClickDispatcher(6, this))
                }
            }
            else -> {
                val hideBinding = HideItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                PlaceholderViewHolder(hideBinding.root as LinearLayout)
            }
        }
    }

}
