/*
 * Serves several ContactAdapter buttons, with kind fixed when the listener is built. It edits the
 * adapter's four row lists directly and then tells the adapter what changed. The row index for the
 * title picker and for delete comes from the clicked view's tag. Choosing a title is passed on to
 * DialogItemClickListener with that index and mode 1.
 */
package app.listener

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.solnonia.myangel.R

/**
 * Row clicks of ContactAdapter, as AssistListClickListener does for the clothing rows: 0 adds a
 * row, 1 goes back, 2 opens the title picker, and any other kind deletes a row.
 */
class ContactListClickListener(private val host: ContactAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The four row lists grow together, so one index addresses the same row in each.
                host.contactTypes.add("")
                // A new row starts with the assist_add_clothing_1 text as its type label and empty
                // type, name and phone.
                host.contactTypeTexts.add(host.activity.resources.getString(R.string.assist_add_clothing_1))
                host.contactNames.add("")
                host.contactPhones.add("")
                // Set to true on every add, before the insert is announced to the adapter.
                host.addButtonLiveData.value = true
                // The new row is the last one: with 3 rows before the add, the lists now hold 4
                // and position 3 is inserted.
                host.notifyItemInserted(host.contactTypeTexts.size - 1)
            }
            1 -> host.activity.onBackPressed()
            2 -> {
                // The tag must be an Int set by the adapter; a null view throws at v!!, and any
                // other tag type throws at the cast.
                val index = v!!.tag as Int
                val dialog = AlertDialog.Builder(host.activity)
                dialog.setItems(host.optionValues.toTypedArray(), DialogItemClickListener(host, index, 1))
                dialog.setCancelable(true)
                dialog.create().show()
            }
            else -> {
                val index = v!!.tag as Int
                // All four lists drop the same index, so they stay aligned; deleting row 1 of 3
                // makes the old row 2 the new row 1.
                host.contactTypes.removeAt(index)
                host.contactTypeTexts.removeAt(index)
                host.contactNames.removeAt(index)
                host.contactPhones.removeAt(index)
                // A full refresh rebinds every row, so the tags of rows after the removed one are
                // brought up to date.
                host.notifyDataSetChanged()
            }
        }
    }
}
