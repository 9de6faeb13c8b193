/*
 * RecyclerView adapter that lists the devices held in DeviceDataStore. Each row shows the wearer
 * photo cropped to a circle, the device name, and the service period text, red only when expired.
 * A status icon's visibility comes from the payment method, extension and expiry flags. Every
 * holder gets a ClickDispatcher with code 7, and bind stores the row position in the root tag for
 * it. getItemViewType always returns ITEM_TYPE, so every holder created is a DeviceViewHolder.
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
import app.binding.DeviceItemBinding
import app.config.DeviceDataStore
import app.factory.ClickDispatcher
import app.model.ProductInfoData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.DeviceManagementActivity
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class DeviceManagementAdapter(
    deviceManagementActivity: DeviceManagementActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept for its context: onBindViewHolder reads the gray text color through it.
     */
    val activity: Activity = deviceManagementActivity
    /**
     * This holds the store's list object as it was when the adapter was built. If the store
     * property is later replaced, this adapter keeps the old list.
     */
    var productList: ArrayList<ProductInfoData> = DeviceDataStore.productInfoListData.productInfoList

    /**
     * The count follows productList; since it is the store's list object, rows added to that list
     * count here once the adapter is notified.
     */
    override fun getItemCount(): Int {
        return productList.size
    }

    inner class DeviceViewHolder(binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.constraintRoot) {
        val root: ConstraintLayout = binding.constraintRoot
        /**
         * The binding's fields are cast to the types used here, so a layout that changes these
         * view types throws ClassCastException when a holder is built.
         */
        val image: ImageView = binding.icon as ImageView
        val nameView: TextView = binding.paymentText
        /**
         * The binding field named leftLayout is used as the service period text.
         */
        val paymentTypeView: TextView = binding.leftLayout as TextView
        val statusIcon: ImageView = binding.secondIcon as ImageView

        init {
            // Code 7 identifies a device-row tap to ClickDispatcher. The row position comes from
            // the root tag set in bind.
            binding.constraintRoot.setOnClickListener(ClickDispatcher(7, this@DeviceManagementAdapter))
        }
    }

    /**
     * Created only for a view type other than ITEM_TYPE, from the adapter_hide layout, and never
     * bound.
     */
    inner class HiddenViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched.
        if (holder is DeviceViewHolder) {
            // Reset on every bind, because recycled holders move between positions.
            holder.root.tag = position
            //圖片
            val icon = holder.image
            // Glide ties the load to the view, so a new load on a recycled row replaces the
            // earlier one; the placeholder shows while the photo loads.
            Glide.with(icon)
                .load(productList[position].wearerInfo.photo)
                .placeholder(R.drawable.ic_icon_man_bg)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(icon)

            //名字
            holder.nameView.text = productList[position].deviceName

            //狀態
            val paymentText = holder.paymentTypeView
            // Forced visible on every bind, so a recycled row never stays hidden.
            paymentText.visibility = View.VISIBLE
            paymentText.text = productList[position].servicePeriodDescription
            // Only the exact string "Y" turns the text red. Any other value, including an empty
            // one, uses gray.
            if (productList[position].servicePeriodExpired == "Y") {
                paymentText.setTextColor(Color.RED)
            } else {
                paymentText.setTextColor(activity.getColor(R.color.gray_text))
            }

            //狀態icon
            val isUpset = (productList[position].paymentMethod == "onlinePay")
            val statusIcon = holder.statusIcon
            // Shown for online payment when the period is neither extended nor expired. It is
            // hidden for telecom billing in the same state, and shown whenever the period is
            // extended. Other combinations hide it, as their rows open nothing.
            if (isUpset && productList[position].servicePeriodExtension == "N" && productList[position].servicePeriodExpired == "N") {
                statusIcon.visibility = View.VISIBLE
            } else if (productList[position].paymentMethod == "telecomBillPay" && productList[position].servicePeriodExtension == "N" && productList[position].servicePeriodExpired == "N") {
                statusIcon.visibility = View.GONE
            } else if (productList[position].servicePeriodExtension == "Y") {
                statusIcon.visibility = View.VISIBLE
            } else {
                statusIcon.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The device binding is inflated for every holder, before the type check.
        val binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), null)
        return if (viewType == ITEM_TYPE) {
            DeviceViewHolder(binding)
        } else {
            // Inflated with parent but not attached, since RecyclerView adds the view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hide, parent, false)
            HiddenViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same type, so RecyclerView can recycle any row into any
        // position.
        return ITEM_TYPE
    }

    companion object {
        /**
         * The view type of a device row; onCreateViewHolder builds a DeviceViewHolder only for
         * this value.
         */
        const val ITEM_TYPE = 1
    }
}
