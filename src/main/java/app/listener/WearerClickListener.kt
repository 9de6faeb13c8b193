/*
 * One click listener class serves several controls of SetWearerFragment, with the type given at
 * construction choosing the action, and every branch first calls hideKeyboard. Types 0, 2, 5 and 6
 * move focus to a field (the gray line, or the height, weight or age input) and toggle the soft
 * keyboard. Type 1 opens a multi-choice language dialog, 3 a date picker, 4 a gender list, and any
 * other type a relationship list. Dialog results come back through the listeners passed in, each
 * of which is given the owner fragment.
 */
package app.listener

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.solnonia.myangel.R
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

class WearerClickListener(val owner: SetWearerFragment, val type: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (type) {
            0 -> {
                owner.hideKeyboard()
                // Focus moves to the field before the keyboard is toggled, so input lands there.
                owner.binding.otherBinding.grayLine.requestFocus()
                val context: Context? = owner.activity
                // Throws when the fragment has no window yet.
                owner.activity?.window!!.decorView.windowToken
                val id = owner.binding.otherBinding.grayLine.id
                try {
                    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // toggleSoftInput flips the keyboard rather than showing it, so its effect
                    // depends on the state hideKeyboard leaves. Any failure, including a missing
                    // context, is only printed.
                    imm.toggleSoftInput(0, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                owner.hideKeyboard()

                AlertDialog.Builder(owner.activity).apply {
                    // toBooleanArray makes a copy, so ticks in the dialog do not change
                    // languageChecked itself.
                    setMultiChoiceItems(
                        owner.languageLabels.toTypedArray(),
                        owner.languageChecked.toBooleanArray(),
                        MultiChoiceListener(2, owner)
                    )
                    // This is the same listener class as the gender list, told apart by code: 1
                    // for this confirm button, 0 for gender.
                    setPositiveButton(owner.requireContext().getString(R.string.dialog_done_text), LanguageDialogClickListener(owner, 1))
                    setCancelable(true)
                    show()
                }
            }
            2 -> {
                owner.hideKeyboard()
                owner.binding.heightBinding.inputField.requestFocus()
                val context: Context? = owner.activity
                owner.activity?.window!!.decorView.windowToken
                val id = owner.binding.heightBinding.inputField.id
                try {
                    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {

                owner.hideKeyboard()

                val y: Int
                val m: Int
                val d: Int
                val cal = Calendar.getInstance()
                // The date is read back from genderText as year/month/day text.
                val currentText = owner.binding.genderBinding.genderText.text

                // Empty text starts the picker at today. Otherwise "2001/03/09" gives y=2001, m=2
                // (Calendar months start at 0) and d=9, and text without three numeric parts
                // throws.
                if (currentText.isEmpty() ) {
                    y = cal.get(Calendar.YEAR)
                    m = cal.get(Calendar.MONTH)
                    d = cal.get(Calendar.DAY_OF_MONTH)
                } else {
                    val split = currentText.split("/")
                    y = split[0].toInt()
                    m = split[1].toInt() - 1
                    d = split[2].toInt()
                }

                DatePickerDialog(owner.requireContext(), DateSetListener(1, owner), y, m, d).apply {
                    // Setting maxDate to now blocks choosing a future day.
                    datePicker.maxDate = Date().time
                }.show()

            }
            4 -> {
                owner.hideKeyboard()

                AlertDialog.Builder(owner.activity).apply {
                    // A plain item list: one tap is the choice, with no confirm button.
                    setItems(owner.genderLabels.toTypedArray(), LanguageDialogClickListener(owner, 0))
                    setCancelable(true)
                    show()
                }
            }
            5 -> {
                owner.hideKeyboard()
                owner.binding.weightBinding.inputField.requestFocus()
                val context: Context? = owner.activity
                owner.activity?.window!!.decorView.windowToken
                val id = owner.binding.weightBinding.inputField.id
                try {
                    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            6 -> {
                owner.hideKeyboard()
                owner.binding.ageBinding.inputField.requestFocus()
                val context: Context? = owner.activity
                owner.activity?.window!!.decorView.windowToken
                val id = owner.binding.ageBinding.inputField.id
                try {
                    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Any type not matched above, including negatives and 7 or more, ends here.
                owner.hideKeyboard()

                // Shared with the listener, which may replace the selection.
                val currIndex = Ref.ObjectRef<String>()
                currIndex.element = owner.relationshipDetail

                AlertDialog.Builder(owner.activity).apply {
                    setItems(owner.relationshipLabels.toTypedArray(), RelationshipOtherClickListener(owner, currIndex))
                    setCancelable(true)
                    show()
                }
            }
        }
    }
}
