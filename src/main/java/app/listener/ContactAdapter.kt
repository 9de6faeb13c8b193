/*
 * Backs a RecyclerView of editable contact rows followed by one trailing row with add and OK
 * controls. Each content row stores its bound position as a tag on its views, so the text watchers
 * write edits back into contactNames and contactPhones. ContactListClickListener gets the adapter
 * plus an action code for role, trash, add and OK taps. The mode string is set from outside and
 * switches to the EDIT_DROP state, where delete controls appear and the add row is hidden. Binding
 * indexes contactTypeTexts, contactNames and contactPhones by the same position, so the name and
 * phone lists need at least as many entries as the type texts.
 */
package app.listener

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.config.DeviceDataStore
import com.solnonia.myangel.R
import com.solnonia.myangel.databinding.AdapterAssistContactEditAddBinding
import com.solnonia.myangel.databinding.AdapterAssistContactEditBinding
import app.binding.HideItemBinding

class ContactAdapter(
    val activity: Activity,
    @JvmField val contactTypes: ArrayList<String>,
    @JvmField val contactTypeTexts: ArrayList<String>,
    val contactNames: ArrayList<String>,
    val contactPhones: ArrayList<String>,
    val addButtonLiveData: MutableLiveData<Boolean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Option codes and descriptions taken from DeviceDataStore.optionTitleMap in init; entries at
     * the same index belong to the same option.
     */
    @JvmField val optionTitles: ArrayList<String> = ArrayList()
    @JvmField val optionValues: ArrayList<String> = ArrayList()
    /**
     * Starts empty; only the value "EDIT_DROP" changes how rows bind, and any other value gives
     * normal display.
     */
    var mode: String = ""

    init {
        contactTypes.toString()
        contactTypeTexts.toString()
        contactNames.toString()

        // ✅ 初始化類型與對應文字
        var index = DEFAULT_INDEX

        // index starts at DEFAULT_INDEX (0) and goes up by one per option, so add(index, …)
        // appends and keeps both lists the same length and aligned.
        DeviceDataStore.optionTitleMap.optionInfoList.forEach { option ->
            optionTitles.add(index, option.optionCode)
            optionValues.add(index, option.description)
            index++
        }
    }

    /**
     * One extra item for the trailing add row; with three contact types there are four items and
     * position 3 is the add row.
     */
    override fun getItemCount() = contactTypeTexts.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == contactTypeTexts.size) {
            VIEW_TYPE_ADD
        } else {
            VIEW_TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContactViewHolder) {

            holder.run {
                // Tags carry the bound position because the listeners on these views are created
                // once per holder, not per bind; the text watchers below read the tag at edit
                // time.
                relationshipLayout.tag = position
                nameInput.tag = position
                phoneInput.tag = position
                trashIcon.tag = position

                // In EDIT_DROP only rows after the first show the edit layout, so the first
                // contact never shows its trash icon.
                if (mode == "EDIT_DROP") {
                    if (position == 0) { //第一個 Contact 不顯示刪除icon
                        editLayout.visibility = View.GONE
                    } else {
                        editLayout.visibility = View.VISIBLE
                    }
                } else {
                    editLayout.visibility = View.GONE
                }

                try {
                    // add the listener that updates the data array
                    nameInput.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // Reads the tag when the text changes rather than capturing position,
                            // so the edit goes to the row the holder shows at that moment.
                            contactNames[nameInput.tag.toString().toInt()] = s.toString()
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }
                    })
                    phoneInput.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            contactPhones[phoneInput.tag.toString().toInt()] = s.toString()
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }
                    })
                    // setText runs after the watchers are attached, so it also fires
                    // afterTextChanged, which writes the same value back into the list.
                    nameInput.setText(contactNames[position])
                    phoneInput.setText(contactPhones[position])
                    titleView.text = contactTypeTexts[position]
                } catch (e: Exception) {
                    // A position past the end of contactNames or contactPhones throws above and is
                    // only logged here; in that case the title may keep the text from an earlier
                    // bind.
                    e.printStackTrace()
                }
                // A title equal to the assist_add_clothing_1 string is drawn in the hint colour;
                // any other title is drawn in black.
                if (titleView.text == activity.resources.getString(R.string.assist_add_clothing_1).toString()) {
                    titleView.setTextColor(activity.resources.getColor(R.color.hint_text,null))
                } else {
                    titleView.setTextColor(activity.resources.getColor(R.color.black,null))
                }
            }
        } else if (holder is AddViewHolder) {
            // Counts phone entries, not type texts: once contactPhones holds two entries the add
            // control is hidden.
            if (contactPhones.size== 2){ // 最多兩個就不要再顯示加號
                holder.addLayout.visibility = View.GONE
            } else {
                holder.addLayout.visibility = View.VISIBLE
            }

            // EDIT_DROP hides the whole add row, OK button included, not just the add control.
            if (mode == "EDIT_DROP"){
                //隱藏新增按鈕
                holder.root.visibility = View.GONE
            } else {
                holder.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * getItemViewType returns only VIEW_TYPE_CONTENT or VIEW_TYPE_ADD; any other value gets an
     * EmptyViewHolder built from HideItemBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_CONTENT) {
            ContactViewHolder(
                AdapterAssistContactEditBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }else if (viewType == VIEW_TYPE_ADD) {
            AddViewHolder(
                AdapterAssistContactEditAddBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            EmptyViewHolder(HideItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).root)
        }


    /**
     * Listeners are attached once here and receive only the adapter and an action code;
     * onBindViewHolder refreshes the position tags on these views on every bind.
     */
    inner class ContactViewHolder(binding: AdapterAssistContactEditBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val relationshipLayout = binding.llRelationship
        val titleView = binding.tvContactTitle
        val nameInput = binding.etContactName
        val phoneInput = binding.etContactPhone
        val editLayout = binding.llEdit
        val trashIcon = binding.ivTrash

        init {
            relationshipLayout.setOnClickListener(
                ContactListClickListener(this@ContactAdapter, ACTION_ROLE)
            )

            trashIcon.setOnClickListener(
                ContactListClickListener(this@ContactAdapter, ACTION_TRASH)
            )
        }
    }

    /**
     * Both controls use the same listener class and differ only in the action code passed.
     */
    inner class AddViewHolder(binding: AdapterAssistContactEditAddBinding) : RecyclerView.ViewHolder(binding.root) {
        val addLayout = binding.clAdd
        val root = binding.root

        init {
            addLayout.setOnClickListener(
                ContactListClickListener(this@ContactAdapter, ACTION_ADD)
            )
            binding.btnOk.setOnClickListener(
                ContactListClickListener(this@ContactAdapter, ACTION_OK)
            )
        }
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val VIEW_TYPE_CONTENT = 1
        const val VIEW_TYPE_ADD = 2

        /**
         * Action codes passed to ContactListClickListener to tell which control was tapped.
         */
        const val ACTION_ADD = 0
        const val ACTION_OK = 1
        const val ACTION_ROLE = 2
        const val ACTION_TRASH = 3

        const val DEFAULT_INDEX = 0
    }
}
