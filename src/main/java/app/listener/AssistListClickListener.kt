/*
 * Reacts to clicks in the clothing list according to the kind given at construction: 0 appends a
 * row, 1 goes back, 2 opens a type picker for a row, and any other value deletes a row. The host
 * adapter keeps three parallel lists with one entry per row, so each add or remove touches all
 * three at the same index to keep them aligned.
 */
package app.listener

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.solnonia.myangel.R

class AssistListClickListener(private val host: ClothingInfoAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val defaultContent = host.activity.resources.getString(R.string.assist_add_clothing_1)
                host.clothingTypeChooseText.add(defaultContent)
                host.clothingTypeChoose.add("")
                host.clothingInputInfo.add("")
                host.addButtonLiveData.value = true
                host.clothingTypeChooseText.toString()
                host.clothingInputInfo.toString()
                host.notifyItemInserted(host.clothingTypeChooseText.size - 1)
            }
            1 -> host.activity.onBackPressed()
            2 -> {
                // The row index comes from the clicked view's tag, which must hold an Int.
                val index = v!!.tag as Int
                val array = host.clothingTypeValues.toTypedArray()
                val dialogListener = DialogItemClickListener(host, index, 0)
                val dialog = AlertDialog.Builder(host.activity)
                dialog.setItems(array, dialogListener)
                dialog.setCancelable(true)
                dialog.create().show()
            }
            else -> {
                val index = v!!.tag as Int
                host.clothingTypeChooseText.removeAt(index)
                host.clothingTypeChoose.removeAt(index)
                host.clothingInputInfo.removeAt(index)
                host.clothingTypeChooseText.toString()
                host.clothingInputInfo.toString()
                host.notifyDataSetChanged()
            }
        }
    }
}
