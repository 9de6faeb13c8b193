/*
 * Shows the device's fences from DeviceDataStore as image tiles, plus a trailing add tile while
 * there are fewer than maxFences. onBindViewHolder writes each tile's position into its views'
 * tags. The holders wire those views to FenceClickListener, which reads the tags, the fences list
 * and selectedPositions. The mode string switches between normal display and EDIT_DROP, where
 * tiles show a selection checkbox instead of the tappable row and the add icon is hidden. Rows
 * only reflect a new mode once they are rebound.
 */
package app.listener

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.DeviceDataStore
import app.listener.FenceClickListener.Companion.ACTION_CHECK_BOX
import app.listener.FenceClickListener.Companion.ACTION_FENCE
import app.listener.FenceClickListener.Companion.ACTION_FENCE_ROW
import app.listener.FenceClickListener.Companion.ACTION_ADD_FENCE
import app.model.FencingInfoData
import com.bumptech.glide.Glide
import com.solnonia.myangel.R
import app.binding.HideItemBinding
import com.solnonia.myangel.databinding.AdapterListFenceAddBinding
import com.solnonia.myangel.databinding.AdapterListFenceBinding

class FenceListAdapter(
    val activity: Activity,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions ticked in EDIT_DROP; FenceClickListener adds and removes entries, and binding
     * reads them to restore checkbox state.
     */
    var selectedPositions = ArrayList<Int>()
    var fences: ArrayList<FencingInfoData> = ArrayList()
    var maxFences: Int = 5

    var mode = ""

    init {
        // Both values are read once, when the adapter is built; maxFences is an Int, so later
        // changes to maxCount are not seen.
        fences = DeviceDataStore.fencingInfoListData.list
        maxFences = DeviceDataStore.fencingInfoListData.maxCount
    }

    /**
     * With maxFences 5, three fences give four items, the last being the add tile; five fences
     * give five items and no add tile.
     */
    override fun getItemCount() =
        if (fences.size < maxFences) {
            fences.size + 1
        } else {
            fences.size
        }

    override fun getItemViewType(position: Int): Int {
        // Only position fences.size is the add tile, and it exists only while getItemCount counted
        // it.
        return if (position == fences.size) {
            VIEW_TAPY_ADD
        } else {
            VIEW_TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FenceViewHolder) {
            // Loads the fence image over a placeholder, with a timeout of 30 * 1000 ms, that is 30
            // seconds.
            Glide.with(holder.image)
                .load(fences[position].imageUrl)
                .placeholder(R.drawable.icon_tracker_default)
                .centerCrop()
                .timeout(30 * 1000)
                .into(holder.image)

            // In EDIT_DROP the checkbox replaces the row container, so ACTION_FENCE_ROW taps
            // cannot happen in that mode.
            if (mode == "EDIT_DROP") {
                //顯示CheckBox
                holder.checkBox.visibility = View.VISIBLE
                holder.container.visibility = View.GONE
            } else {
                //不顯示CheckBox
                holder.checkBox.visibility = View.GONE
                holder.container.visibility = View.VISIBLE
            }
            holder.label.text = fences[position].fencingName
            // Checkbox state is set again on every bind, so a recycled holder never keeps another
            // row's tick.
            holder.checkBox.isChecked = selectedPositions.contains(position)

            // Tags give FenceClickListener the position these views currently show.
            holder.image.tag = position
            holder.container.tag = position
            holder.checkBox.tag = position

        } else if (holder is FenceAddViewHolder) {

            // itemCount above 1 means at least one fence exists; with no fences the single item is
            // the add tile and the sample image stays visible.
            if (itemCount > 1){ // 有圍籬了就不要在顯示預覽圖
                holder.sampleImage.visibility = View.GONE
            } else {
                holder.sampleImage.visibility = View.VISIBLE
            }

            if (mode == "EDIT_DROP"){ //編輯模式隱藏加號
                holder.addImage.visibility = View.GONE
            } else {
                holder.addImage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * getItemViewType returns only the two known types; any other value gets an empty
     * DefaultViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == VIEW_TYPE_CONTENT) {
            FenceViewHolder(
                AdapterListFenceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else if (viewType == VIEW_TAPY_ADD) {
            FenceAddViewHolder(
                AdapterListFenceAddBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            DefaultViewHolder(
                HideItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root
            )
        }

    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Listeners are attached once per holder; each reads its row from the tags set in
     * onBindViewHolder.
     */
    inner class FenceViewHolder(binding: AdapterListFenceBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val container = binding.llSetFence
        val image = binding.image
        val checkBox = binding.checkBoxDrop
        val label = binding.text

        init {
            image.setOnClickListener(
                FenceClickListener(this@FenceListAdapter, ACTION_FENCE)
            )

            container.setOnClickListener(
                FenceClickListener(this@FenceListAdapter, ACTION_FENCE_ROW)
            )

            checkBox.setOnClickListener(
                FenceClickListener(this@FenceListAdapter, ACTION_CHECK_BOX)
            )
        }
    }

    /**
     * The click target is the tile's root view, not addImage, so the whole tile starts a new
     * fence.
     */
    inner class FenceAddViewHolder(binding: AdapterListFenceAddBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val sampleImage = binding.ivSample
        val addImage = binding.ivAdd
        init {
            val container = binding.root
            container.setOnClickListener(
                FenceClickListener(this@FenceListAdapter, ACTION_ADD_FENCE)
            )
        }
    }

    companion object {
        const val VIEW_TYPE_CONTENT = 1
        const val VIEW_TAPY_ADD = 2
    }
}
