/*
 * Lists the family entries from DeviceDataStore in a RecyclerView, with one row per relative and,
 * while the list is below the limit, a trailing add row. Rows read the store each time they are
 * bound, so a change to the store shows only after the rows are rebound. The mode string switches
 * relative rows between a code button and edit and delete icons, and it hides the add row's
 * content. Clicks go to ItemClickListener instances, each created once per holder with a fixed
 * code.
 */
package app.listener

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ContentBinding
import app.binding.DeviceItemBinding
import app.binding.HideItemBinding
import app.config.DeviceDataStore
import com.solnonia.myangel.R

class SetRelativeAdapter(
    val activity: Activity
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Compared with "EDIT_DROP" during binding, so a change shows only in rows bound afterwards.
     */
    var mode = ""
    var maxCount = 5

    init {
        // Replaces the default of 5 at construction; a later change to familyLimit in the store
        // does not reach this adapter.
        maxCount = DeviceDataStore.familyInfoListData.familyLimit
    }

    override fun getItemCount(): Int {
        // With a limit of 5, three relatives give 4 items, the last being the add row, while five
        // relatives give 5 items and no add row.
        return if (DeviceDataStore.familyInfoListData.familyInfoList.size < maxCount) {
            DeviceDataStore.familyInfoListData.familyInfoList.size + 1
        } else {
            DeviceDataStore.familyInfoListData.familyInfoList.size
        }
    }

    /**
     * The binding's root and child fields are cast to the widget types this row uses, so a type
     * mismatch fails as soon as the holder is built.
     */
    inner class RelativeViewHolder(binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.rootLayout as LinearLayout) {
        val nameView: TextView = binding.paymentText
        val codeButton: Button = binding.button as Button
        val editLayout: LinearLayout = binding.leftLayout as LinearLayout
        val editIcon: ImageView = binding.icon as ImageView
        val trashIcon: ImageView = binding.secondIcon as ImageView

        init {
            // The listeners know only this adapter and a fixed code, and a holder is reused for
            // other positions, so the row a click acts on has to come from the view tags set in
            // onBindViewHolder.
            codeButton.setOnClickListener(ItemClickListener(this@SetRelativeAdapter, 1))
            editIcon.setOnClickListener(ItemClickListener(this@SetRelativeAdapter, 2))
            trashIcon.setOnClickListener(ItemClickListener(this@SetRelativeAdapter, 3))
        }
    }

    inner class AddViewHolder(binding: ContentBinding) : RecyclerView.ViewHolder(binding.constraintRoot) {
        val layout: ConstraintLayout = binding.firstItem as ConstraintLayout
        val icon: ImageView = binding.topView as ImageView
        val label: TextView = binding.bottomView as TextView

        init {
            binding.constraintRoot.setOnClickListener(ItemClickListener(this@SetRelativeAdapter, 0))
        }
    }

    inner class EmptyViewHolder(item: LinearLayout) : RecyclerView.ViewHolder(item) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is RelativeViewHolder) {
            //詳情作業
            if (mode == "EDIT_DROP") {
                holder.editLayout.visibility = View.VISIBLE
                holder.codeButton.visibility = View.GONE
            } else {
                holder.editLayout.visibility = View.GONE
                holder.codeButton.visibility = View.VISIBLE
            }

            // position indexes the store list directly; getItemViewType sends the position equal
            // to the list size to the add row, so this index stays in range.
            holder.nameView.text = DeviceDataStore.familyInfoListData.familyInfoList[position].nickName
            // The code button carries the whole family record, while the two icons carry only the
            // position.
            holder.codeButton.tag = DeviceDataStore.familyInfoListData.familyInfoList[position]
            holder.editIcon.tag = position
            holder.trashIcon.tag = position
        } else if (holder is AddViewHolder) {
            //加入作業
            holder.label.text = activity.resources.getString(R.string.set_relative_limit).format(maxCount)

            if (mode == "EDIT_DROP") {
                holder.layout.visibility = View.GONE
                holder.icon.visibility = View.GONE
                holder.label.visibility = View.GONE
            } else {
                // itemCount is at most 1 only when the list is empty, so the outer layout shows
                // only then; with two relatives, itemCount is 3 and the layout hides, while the
                // icon and label stay visible.
                if (itemCount <= 1) {
                    holder.layout.visibility = View.VISIBLE
                } else {
                    holder.layout.visibility = View.GONE
                }

                holder.icon.visibility = View.VISIBLE
                holder.label.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each row type builds its binding by hand from required child views, so a layout that
        // lacks one of these ids throws when the holder is created.
        return if (viewType == ITEM_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_set_relative, parent, false)

            val id = findRequiredView<Button>(view, R.id.btnCode)
            val rivEdit = findRequiredView<ImageView>(view, R.id.ivEdit)
            val rivTrash = findRequiredView<ImageView>(view, R.id.ivTrash)
            val rllLeft = findRequiredView<LinearLayout>(view, R.id.llEdit)
            val rllRight = findRequiredView<LinearLayout>(view, R.id.llSetPay)
            val rTextView = findRequiredView<TextView>(view, R.id.tvName)
            val viewConversion = DeviceItemBinding(view as LinearLayout, id, rivTrash, rivEdit, rllLeft, rllRight, rTextView)

            RelativeViewHolder(viewConversion)
        } else if (viewType == 2) {
//            파트너 추가
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_set_relative_add, parent, false)
            val clMain = findRequiredView<ConstraintLayout>(view, R.id.clSub)
            val ivTop = findRequiredView<ImageView>(view, R.id.iv_1)
            val ivBottom = findRequiredView<ImageView>(view, R.id.ivAdd)
            val tvTop = findRequiredView<TextView>(view, R.id.tv_1)
            val tvBottom = findRequiredView<TextView>(view, R.id.tvAdd)
            val viewConversion = ContentBinding(view as ConstraintLayout, clMain, ivTop, ivBottom, tvTop, tvBottom, 3)
            AddViewHolder(viewConversion)
        } else {
            val viewConversion = HideItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            EmptyViewHolder(viewConversion.rootView as LinearLayout)
        }
    }

    // Looks up a child the layout must contain and fails with its resource name when it is missing
    private fun <T : View> findRequiredView(root: View, id: Int): T {
        return ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position just after the last relative maps to type 2, and getItemCount includes
        // that position only while the list is below maxCount.
        return if (position == DeviceDataStore.familyInfoListData.familyInfoList.size) {
            2
        } else {
            ITEM_TYPE
        }
    }

    companion object {
        const val ITEM_TYPE = 1
    }

    /**
     * A copy of the list is passed, so adding to or removing from the caller's list afterwards
     * does not change the update request.
     */
    suspend fun updateAllFamily(familyList: MutableList<app.model.FamilyUpdateData>) = UpdateAllFamilyContinuation(this, ArrayList(familyList))
}
