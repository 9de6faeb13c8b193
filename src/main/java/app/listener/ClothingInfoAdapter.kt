/*
 * Backs a RecyclerView with one editable row per entry in clothingTypeChooseText, followed by one
 * trailing add row. clothingTypeChooseText and clothingInputInfo are parallel lists indexed by
 * adapter position, and edits in a row's field are written back into clothingInputInfo by a
 * TextWatcher that reads the position from the field's tag. When editMode equals
 * FenceListActivity.EDIT_DROP, each row's edit controls are shown and the add row is hidden, but
 * only after the rows are bound again. Clicks go to AssistListClickListener with a code: 0 for the
 * add layout, 1 for its button, 2 for the row body, 3 for the trash icon.
 */
package app.listener

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binding.FormBinding
import app.binding.HideItemBinding
import app.binding.ItemBinding
import app.config.DeviceDataStore
import app.common.ResourceText
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.FenceListActivity

class ClothingInfoAdapter(
    val activity: Activity,
    @JvmField val clothingTypeChoose: ArrayList<String>,
    @JvmField val clothingTypeChooseText: ArrayList<String>,
    @JvmField val clothingInputInfo: ArrayList<String>,
    val addButtonLiveData: MutableLiveData<Boolean>


) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled once in init in the option map's order, so the same index pairs an option code here
     * with its description in clothingTypeValues.
     */
    @JvmField val clothingTypeNames = ArrayList<String>()
    @JvmField val clothingTypeValues = ArrayList<String>()
    /**
     * Checked only at bind time; any value other than EDIT_DROP, including the empty default,
     * means normal mode.
     */
    var editMode: String = ""

    init {
        DeviceDataStore.optionClothingTypeMap.optionInfoList.forEachIndexed { index, option ->
            clothingTypeNames.add(index, option.optionCode.toString())
            clothingTypeValues.add(index, option.description.toString())
        }
    }

    override fun getItemCount(): Int {
        // Adds one slot for the add row, so with 3 clothing entries the count is 4 and position 3
        // is the add row.
        return clothingTypeChooseText.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position gets type 2, so the add row always follows the clothing rows.
        return if (position == clothingTypeChooseText.size) 2 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var inputInfo = clothingInputInfo

        if (holder is ItemHolder) {
            // The tags carry the bound position for the listeners of this row
            holder.relationLayout.tag = position
            holder.clothingDetailEdit.tag = position
            holder.trashIcon.tag = position

            if (editMode == FenceListActivity.EDIT_DROP) {
                holder.editLayout.visibility = View.VISIBLE

            } else {
                holder.editLayout.visibility = View.GONE
            }

            // If clothingInputInfo has fewer entries than clothingTypeChooseText, the index throws
            // and is caught here, and that row keeps the texts it showed before.
            try {
                ResourceText.log(holder.clothingDetailEdit.text.toString())
                ResourceText.log(inputInfo[position])

                holder.clothingDetailEdit.addTextChangedListener(ClothingTextWatcher(holder, this))
                // setText fires the watcher just added, which writes the same value back into
                // clothingInputInfo at this position.
                holder.clothingDetailEdit.setText(inputInfo[position])

                holder.clothingNameView.text = clothingTypeChooseText[position]
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Rows still showing the placeholder name resource are drawn in the hint colour, and
            // any chosen name is drawn in black.
            if (holder.clothingNameView.text == activity.resources.getString(R.string.assist_add_clothing_1)
                    .toString()
            ) {
                holder.clothingNameView.setTextColor(
                    activity.resources.getColor(
                        R.color.hint_text,
                        null
                    )
                )
            } else {
                holder.clothingNameView.setTextColor(activity.resources.getColor(R.color.black, null))
            }
        }
        else if (holder is AddHolder) {
            // In drop mode only the clothing rows stay visible.
            if (editMode == FenceListActivity.EDIT_DROP)
                holder.root.visibility = View.GONE
            else
                holder.root.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 1 is a clothing row and type 2 the add row; any other value inflates a placeholder
        // row.
        return when (viewType) {
            1 -> {
                val binding = FormBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemHolder(binding)

            }

            2 -> {
                val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AddHolder(binding)
            }

            else -> {
                val binding =
                    HideItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyHolder(binding.root)
            }
        }
    }

    private inner class ItemHolder(binding: FormBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        /**
         * The binding's views are cast to the concrete types this holder uses, so a layout with
         * other view types throws ClassCastException here.
         */
        val relationLayout: LinearLayout = binding.adapter as LinearLayout
        val clothingNameView: TextView = binding.titleText
        val clothingDetailEdit: EditText = binding.input
        val editLayout: LinearLayout = binding.button as LinearLayout
        val trashIcon: ImageView = binding.statusText as ImageView

        init {
            // Listeners are attached once when the holder is created, not on every bind.
            relationLayout.setOnClickListener(AssistListClickListener(this@ClothingInfoAdapter, 2))
            trashIcon.setOnClickListener(AssistListClickListener(this@ClothingInfoAdapter, 3))
        }
    }

    private class EmptyHolder(view: LinearLayout) :
        RecyclerView.ViewHolder(view)

    private class ClothingTextWatcher(
        private val fix: RecyclerView.ViewHolder,
        private val adptr: ClothingInfoAdapter): TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // The tag holds the position from the latest bind, so after recycling the text is
            // stored at the holder's current row. The cast holds because this watcher is only
            // created for ItemHolder.
            val tag = Integer.parseInt((fix as ItemHolder).clothingDetailEdit.tag.toString())

            // Replaces the entry in place in the list passed to the constructor, so the caller
            // sees the edit without any callback.
            adptr.clothingInputInfo[tag] = s.toString()


            ResourceText.log(adptr.clothingInputInfo)
        }

    }

    private inner class AddHolder(binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val root: ConstraintLayout = binding.root
        val addLayout: ConstraintLayout = binding.layout
        val okButton: Button = binding.button

        init {
            addLayout.setOnClickListener(AssistListClickListener(this@ClothingInfoAdapter, 0))

            okButton.setOnClickListener(AssistListClickListener(this@ClothingInfoAdapter, 1))
        }
    }
}
