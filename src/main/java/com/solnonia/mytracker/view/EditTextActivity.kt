/*
 * Lets the user edit a single text value and hands it back to the caller. onCreate puts the
 * incoming hint and text into the EditText. onBackPressed then either blocks leaving with a
 * one-button dialog when the field is blank, or returns the text under the "otherText" extra with
 * a result code picked by which hint string was passed in.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.binding.ActionBarBinding
import app.binding.OtherBinding
import app.dialog.ConfirmDialog
import app.listener.EditTextBackClickListener
import app.listener.DispatchClickListener

class EditTextActivity : BaseActivity() {
    lateinit var binding: OtherBinding
    var hintText: String? = ""
    var otherText: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OtherBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        val intent = this@EditTextActivity.intent
        // getStringExtra gives null for a missing key, which leaves the field with no hint and no
        // text.
        hintText = intent.getStringExtra("editHintText")
        otherText = intent.getStringExtra("otherText")
        (binding.arrowIcon as ActionBarBinding).titleText.let { (it as TextView).setText(R.string.title_edit_text) }
        (binding.arrowIcon as ActionBarBinding).backIcon.visibility = View.VISIBLE
        (binding.arrowIcon as ActionBarBinding).backIcon.setOnClickListener(
            EditTextBackClickListener(
                this, 0
            )
        )
        (binding.grayLine as EditText).hint = hintText
        (binding.grayLine as EditText).setText(otherText)
        (binding.container as Button).setOnClickListener(
            EditTextBackClickListener(
                this,
                1
            )
        )
    }

    override fun onBackPressed() {
        val typeString: String = (binding.grayLine as EditText).text.toString()
        // Whitespace-only input also counts as blank, so "  " keeps the user on this screen.
        if (typeString.isNullOrBlank()) {
            val dialogHelper = ConfirmDialog()
            val dialogMessage = resources.getString(R.string.text_input_error)
            val btnText = resources.getString(R.string.dialog_done_text)
            dialogHelper.showOneButton(
                this@EditTextActivity, dialogMessage, btnText, DispatchClickListener(
                    dialogHelper, this, 4
                ), true, "TYPE_CROSS"
            )
        } else {
            val otherTypeIntent = Intent()
            otherTypeIntent.putExtra("otherText", (binding.grayLine as EditText).text.toString())
            // The hint string doubles as the request type: the relationship hint gives code 1, the
            // language hint gives code 2, and any other hint sets no result, so the caller gets
            // RESULT_CANCELED.
            if ((hintText == resources.getString(R.string.text_hint_relationship_other))) {
                this@EditTextActivity.setResult(1, otherTypeIntent)
            } else if ((hintText == resources.getString(R.string.text_hint_language_other))) {
                this@EditTextActivity.setResult(2, otherTypeIntent)
            }
            // Runs after setResult, so the chosen result is the one delivered when the activity
            // finishes.
            super.onBackPressed()
        }
    }

    companion object {
        @JvmField
        val DEFAULT_CODE2 = 0
    }
}
