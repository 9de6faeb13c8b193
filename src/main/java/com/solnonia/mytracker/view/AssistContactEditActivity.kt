/*
 * Shows an editable list of assist contacts, held as four string lists that come from the
 * launching intent, and returns the same four lists as the activity result. onCreate binds the
 * views by hand and loads the lists from the extras. It then creates the loading view model and
 * wires the action-bar clicks to AssistContactClickListener before it first calls updateEditMode.
 * updateEditMode builds a new RecyclerView adapter over the lists and the view model's loading
 * state each time the mode changes. onBackPressed leaves the screen only when the adapter's
 * contact data passes a completeness check; otherwise it shows a one-button dialog and stays.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ActionBarBinding
import app.binding.ListContentBinding
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.AssistContactClickListener
import app.listener.ContactAdapter as AssistContactEditAdapter
import app.viewmodel.LoadingViewModel

class AssistContactEditActivity : BaseActivity() {
    lateinit var binding: ListContentBinding
    lateinit var relativeViewModel: LoadingViewModel
    var adapter: AssistContactEditAdapter? = null
    /**
     * These lists are replaced from the launching intent's extras in onCreate and otherwise stay
     * empty; the same instances go to every adapter built by updateEditMode and into the result
     * intent.
     */
    var titleCodeTexts = ArrayList<String>()
    var titleShowTexts = ArrayList<String>()
    var showNameTexts = ArrayList<String>()
    var showPhoneTexts = ArrayList<String>()
    companion object {
        // Index given to the back icon's click listener; the board and done texts use 1 and 2.
        const val DEFAULT_INDEX = 0
    }

    /**
     * "EDIT_DROP" hides the board text and shows the done text; any other value hides done and
     * shows board only for two or more displayed titles, e.g. a size of 1 hides it and a size of 2
     * shows it. Both binding and relativeViewModel must already be initialized, since both are
     * read here.
     */
    fun updateEditMode(modeText: String) {
        if (modeText == "EDIT_DROP") {
            binding.actionBar.boardText.visibility = View.GONE
            binding.actionBar.doneText.visibility = View.VISIBLE
        } else {
            if (titleShowTexts.isNotEmpty() && titleShowTexts.size > 1) {
                binding.actionBar.boardText.visibility = View.VISIBLE
            } else {
                binding.actionBar.boardText.visibility = View.GONE
            }
            binding.actionBar.doneText.visibility = View.GONE
        }
        // Detaches the old adapter so each mode change gets a fresh adapter and layout manager
        // over the same lists instead of reusing the existing ones.
        binding.recyclerView.adapter = null
        adapter = AssistContactEditAdapter(this,titleCodeTexts,titleShowTexts,showNameTexts,showPhoneTexts,relativeViewModel.loading)
        val layoutManager = WrapContentLinearLayoutManager()
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        val contactAdapter = binding.recyclerView.adapter as AssistContactEditAdapter
        // The mode is set after the adapter is attached, so notifyDataSetChanged makes the rows
        // rebind with it.
        contactAdapter.mode = modeText
        contactAdapter.notifyDataSetChanged()
    }
    /**
     * Checks the adapter's own contactTypeTexts, contactNames and contactPhones, while the result
     * carries the activity's four lists.
     */
    override fun onBackPressed() {
        adapter?.contactTypeTexts.toString()
        adapter?.contactNames.toString()
        // Leaving is blocked if any type still equals the assist_add_clothing_1 string or any name
        // or phone is empty; the dialog is shown and the screen stays open.
        if (adapter!!.contactTypeTexts.contains(resources.getString(R.string.assist_add_clothing_1).toString())
            || adapter!!.contactNames.contains("")
            || adapter!!.contactPhones.contains("")) {
            val dialog = ConfirmDialog()
            dialog.showOneButton(this,  getString(R.string.assist_null_data_alert),
                getString(R.string.dialog_done_text),
                null,true,"TYPE_CROSS"
            )
        } else {
            val intent = Intent()
            intent.putExtra("CONTACT_TITLE_CODE_TEXT", titleCodeTexts)
            intent.putExtra("CONTACT_TITLE_SHOW_TEXT", titleShowTexts)
            intent.putExtra("CONTACT_SHOW_NAME_TEXT", showNameTexts)
            intent.putExtra("CONTACT_SHOW_PHONE_TEXT", showPhoneTexts)
            // Result code 4 carries the four lists under the same keys onCreate reads; setResult
            // comes before super.onBackPressed so the result is in place when the activity
            // finishes.
            this.setResult(4, intent)
            super.onBackPressed()
        }


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_assist_contact_edit, null, false)
        // 記錄找不到的 View ID，用於錯誤訊息
        var missingId = R.id.clActionBar
        // missingId starts at clActionBar, so a failed action-bar lookup reports that ID; it
        // switches to rvContact only after the action bar was found.
        val actionBarView: View? = ViewBindings.findChildViewById(view, R.id.clActionBar)
        if (actionBarView != null) {
            val actionBar = ActionBarBinding.bind(actionBarView)
            val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, R.id.rvContact)
            if (recyclerView != null) {
                val root = view as ConstraintLayout
                binding = ListContentBinding(root, actionBar, recyclerView, 1)
                setContentView(root)
                val extras = intent.extras
                if (extras != null) {
                    // When extras exist, each of the four keys must map to a list, because the
                    // cast to ArrayList throws on a null result; without extras the lists stay
                    // empty.
                    titleCodeTexts = extras.getStringArrayList("CONTACT_TITLE_CODE_TEXT") as ArrayList<String>
                    titleShowTexts = extras.getStringArrayList("CONTACT_TITLE_SHOW_TEXT") as ArrayList<String>
                    showNameTexts = extras.getStringArrayList("CONTACT_SHOW_NAME_TEXT") as ArrayList<String>
                    showPhoneTexts = extras.getStringArrayList("CONTACT_SHOW_PHONE_TEXT") as ArrayList<String>
                }
                // Created before updateEditMode runs, which passes its loading value to the
                // adapter.
                relativeViewModel = ViewModelProvider(this, ViewModelFactory())[LoadingViewModel::class.java] // 取得 ViewModel 實例
                ProgressDialog(this) // 獨立 Dialog

                binding.actionBar.titleText.setText(R.string.title_assist_contact)
                binding.actionBar.backIcon.visibility = View.VISIBLE
                // Each action-bar view gets its own AssistContactClickListener, told apart by
                // index 0, 1 and 2.
                binding.actionBar.backIcon.setOnClickListener(AssistContactClickListener(this, AssistContactEditActivity.DEFAULT_INDEX))
                binding.actionBar.boardText.setOnClickListener(AssistContactClickListener(this,1))
                binding.actionBar.doneText.setOnClickListener(AssistContactClickListener(this,2))
                // An empty mode string takes the non-"EDIT_DROP" branch: done text hidden, board
                // text shown only for two or more titles.
                updateEditMode("")
                // Disables the done text while loading is true; the !! requires every emitted
                // value to be non-null.
                relativeViewModel.loading.observe(this, Observer { isLoading ->
                    binding.actionBar.doneText.isEnabled = !isLoading!!
                })
                // The success path returns here, so reaching the code below means one of the two
                // lookups returned null.
                return
            }
            missingId = R.id.rvContact
        }
        // The resource name of missingId goes into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
