/*
 * Edits a list of clothing entries passed in as three string lists in the intent extras, and sends
 * the edited lists back to the caller. onCreate checks the required views, builds the binding and
 * the action bar, then calls refreshList. refreshList rebuilds the RecyclerView adapter from the
 * three lists in a given edit mode. While the shared loading LiveData is true, the done text is
 * disabled. On back, onBackPressed checks every adapter row. It either shows an alert and stays on
 * the screen, or returns the kept rows with result code 3 and finishes.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager
import app.binding.ActionBarBinding
import app.binding.ListContentBinding
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.ClothingInfoAdapter as AssistClothingEditAdapter
import app.listener.AssistClothingEditClickListener
import app.viewmodel.LoadingViewModel

class AssistClothingEditActivity: BaseActivity() {
    companion object {
        const val NONE = 0
    }

    lateinit var binding: ListContentBinding
    /**
     * This stays null until refreshList runs in onCreate, which onBackPressed's !! relies on.
     */
    var clothingInfoAdapter: AssistClothingEditAdapter? = null
    lateinit var relativeViewModel : LoadingViewModel
    var clothingTypeText = ArrayList<String>()
    var clothingShowTypeText = ArrayList<String>()
    var clothingShowText = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_assist_clothing_edit, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.clActionBar
        val actionBarView: View? = ViewBindings.findChildViewById(view, R.id.clActionBar)
        if (actionBarView != null) {
            val actionBar = ActionBarBinding.bind(actionBarView)
            // id is set to rvClothing only after that lookup fails. So the error names clActionBar
            // if the action bar is missing, and rvClothing if the list is missing.
            val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, R.id.rvClothing)
            if (recyclerView != null) {
                val root = view as ConstraintLayout
                binding = ListContentBinding(root, actionBar, recyclerView, 0)
                setContentView(root)

                val bundle = intent.extras
                bundle?.let {
                    // Without extras, all three lists stay empty. With extras but a missing key,
                    // the cast of null to a non-null ArrayList throws.
                    clothingTypeText = it.getStringArrayList("CLOTHING_TYPE_TEXT") as ArrayList<String>
                    clothingShowTypeText = it.getStringArrayList("CLOTHING_SHOW_TYPE_TEXT") as ArrayList<String>
                    clothingShowText = it.getStringArrayList("CLOTHING_SHOW_TEXT") as ArrayList<String>
                }

                val viewModelFactory = ViewModelFactory()
                relativeViewModel = ViewModelProvider(this, viewModelFactory).get(LoadingViewModel::class.java)
                ProgressDialog(this)

                binding.actionBar.titleText.setText(R.string.title_assist_clothing)
                binding.actionBar.backIcon.visibility = View.VISIBLE
                binding.actionBar.backIcon.setOnClickListener(
                    AssistClothingEditClickListener(
                        this,
                        0
                    )
                )
                binding.actionBar.boardText.setOnClickListener(
                    AssistClothingEditClickListener(
                        this,
                        1
                    )
                )
                binding.actionBar.doneText.setOnClickListener(
                    AssistClothingEditClickListener(
                        this,
                        2
                    )
                )
                // Any mode other than "EDIT_DROP" hides the done text. The board text is shown
                // only when clothingTypeText is non-empty.
                refreshList("")
                // The !! throws if loading ever holds null.
                relativeViewModel.loading.observe(this) { binding.actionBar.doneText.isEnabled = !it!! }
                return
            }
            id = R.id.rvClothing
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
    override fun onBackPressed() {
        // A row whose type text equals assist_add_clothing_1 must have blank input. Any other row
        // must have non-blank input, and only those rows are kept. For example, with types [that
        // text, X, Y] and inputs ["", "red", ""], the Y row fails and the alert is shown. With
        // inputs ["", "red", "blue"], X/red and Y/blue are returned.
        var canReturn = true
        var blankOfNumber = 0
        val choose = ArrayList<String>()
        val chooseText = ArrayList<String>()
        val chooseInfo = ArrayList<String>()
        // blankOfNumber indexes clothingTypeChoose and clothingInputInfo in step with this list,
        // so those lists must be at least as long.
        for (type in clothingInfoAdapter!!.clothingTypeChooseText) {
            if (type == resources.getString(com.solnonia.myangel.R.string.assist_add_clothing_1)) {
                if (clothingInfoAdapter!!.clothingInputInfo[blankOfNumber].isNotBlank()) {
                    canReturn = false
                }
            }
            else {
                if (clothingInfoAdapter!!.clothingInputInfo[blankOfNumber].isBlank()) {
                    canReturn = false
                } else {
                    choose.add(clothingInfoAdapter!!.clothingTypeChoose[blankOfNumber])
                    chooseText.add(clothingInfoAdapter!!.clothingTypeChooseText[blankOfNumber])
                    chooseInfo.add(clothingInfoAdapter!!.clothingInputInfo[blankOfNumber])
                }
            }
            blankOfNumber++
        }
        // A single failing row blocks leaving the screen, but every row is still checked first.
        if (!canReturn) {
            ConfirmDialog.showOneButton(
                ConfirmDialog(),
                this,
                getString(com.solnonia.myangel.R.string.assist_null_data_alert),
                getString(com.solnonia.myangel.R.string.dialog_done_text),
                null,
                true,
                "TYPE_CROSS"
            )
        }
        else {
            // New lists replace the old ones rather than clearing them. The adapter was built from
            // the old lists.
            clothingTypeText = ArrayList()
            clothingShowTypeText = ArrayList()
            clothingShowText = ArrayList()
            clothingTypeText.addAll(choose)
            clothingShowTypeText.addAll(chooseText)
            clothingShowText.addAll(chooseInfo)
            val saveData = Intent()
            saveData.putExtra("CLOTHING_TYPE_TEXT", clothingTypeText)
            saveData.putExtra("CLOTHING_SHOW_TYPE_TEXT", clothingShowTypeText)
            saveData.putExtra("CLOTHING_SHOW_TEXT", clothingShowText)
            /* 回傳資料給前一個Activity */
            setResult(3, saveData)
            // setResult must come before this call, which finishes the activity.
            super.onBackPressed()
        }
    }

    fun refreshList(mode: String) {
        // Only "EDIT_DROP" hides the board text and shows the done text.
        if (mode == "EDIT_DROP") {
            binding.actionBar.boardText.visibility = View.GONE
            binding.actionBar.doneText.visibility = View.VISIBLE
        }
        else {
            if (clothingTypeText.isNotEmpty()) {
                binding.actionBar.boardText.visibility = View.VISIBLE
            }
            binding.actionBar.doneText.visibility = View.GONE
        }

        binding.recyclerView.adapter = null

        // Each call builds a new adapter from the activity's three lists and the shared loading
        // LiveData, so any state held only by the previous adapter is dropped.
        clothingInfoAdapter = AssistClothingEditAdapter(this, clothingTypeText, clothingShowTypeText, clothingShowText, relativeViewModel.loading)
        val layoutManager = WrapContentLinearLayoutManager()
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = clothingInfoAdapter

        val adapter = binding.recyclerView.adapter as AssistClothingEditAdapter
        // editMode is set after the adapter is attached. notifyDataSetChanged then rebinds every
        // row in the new mode.
        adapter.editMode = mode
        adapter.notifyDataSetChanged()
    }
}
