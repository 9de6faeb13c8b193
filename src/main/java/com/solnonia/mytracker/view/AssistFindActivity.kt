/*
 * Builds a screen from a hand-bound layout that holds an action bar, a next button, a checkbox, an
 * image and several text views, then wires their clicks to AssistFindClickListener. onCreate looks
 * up each required view in a fixed order. Only when all of them are present does it wrap them in
 * one binding, set that binding as content and create a SyncViewModel and a ProgressDialog kept in
 * fields. The index passed to each listener tells the click targets apart, and a
 * CheckChangeListener receives changes of one checkable member. If any lookup fails, the method
 * throws with the name of the first missing view.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.binding.ActionBarBinding
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import app.listener.AssistFindClickListener
import app.listener.CheckChangeListener
import app.viewmodel.SyncViewModel

class AssistFindActivity : BaseActivity() {
    lateinit var binding: ActionBarBinding
    lateinit var policyViewModel: SyncViewModel
    lateinit var progressBarDialog: ProgressDialog

    companion object {
        /**
         * Index for the back icon's click listener and for the check-change listener; the other
         * click targets use 1, 2 and 3.
         */
        const val DEFAULT_INDEX = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_assist_find, null, false)
        // 記錄找不到的 View ID，用於錯誤訊息
        var missingId = R.id.btnNext
        // missingId is updated just before each lookup, so when one returns null it names exactly
        // that view; e.g. a missing checkBox leaves it at R.id.checkBox because btnNext was
        // already found.
        val nextButton: Button? = ViewBindings.findChildViewById(view, R.id.btnNext)
        if (nextButton != null) {
            missingId = R.id.checkBox
            val checkBox: CheckBox? = ViewBindings.findChildViewById(view, R.id.checkBox)
            if (checkBox != null) {
                missingId = R.id.clActionBar
                val actionBarView: View? = ViewBindings.findChildViewById(view, R.id.clActionBar)
                if (actionBarView != null) {
                    val actionBar = ActionBarBinding.bind(actionBarView)
                    missingId = R.id.imageDevice
                    val deviceImage: ImageView? = ViewBindings.findChildViewById(view, R.id.imageDevice)
                    if (deviceImage != null) {
                        missingId = R.id.llCheckBox
                        val checkBoxLayout: LinearLayout? = ViewBindings.findChildViewById(view, R.id.llCheckBox)
                        if (checkBoxLayout != null) {
                            missingId = R.id.llMPlus
                            val mPlusLayout: LinearLayout? = ViewBindings.findChildViewById(view, R.id.llMPlus)
                            if (mPlusLayout != null) {
                                missingId = R.id.text_title
                                val titleView: TextView? = ViewBindings.findChildViewById(view, R.id.text_title)
                                if (titleView != null) {
                                    missingId = R.id.tvMPlus
                                    val mPlusText: TextView? = ViewBindings.findChildViewById(view, R.id.tvMPlus)
                                    if (mPlusText != null) {
                                        missingId = R.id.tvOpenPrivacy
                                        val openPrivacyText: TextView? = ViewBindings.findChildViewById(view, R.id.tvOpenPrivacy)
                                        if (openPrivacyText != null) {
                                            // All nine lookups succeeded here; the cast requires
                                            // the layout root to be a ConstraintLayout.
                                            val root = view as ConstraintLayout
                                            // The nested action-bar binding and the eight other
                                            // views are combined into one binding whose members
                                            // are used below.
                                            binding = ActionBarBinding(root, nextButton, checkBox, actionBar, deviceImage,
                                                checkBoxLayout, mPlusLayout, titleView, mPlusText, openPrivacyText)
                                            setContentView(root)
                                            val factory = ViewModelFactory()
                                            // ViewModelFactory lets the provider create the
                                            // SyncViewModel, which the provider scopes to this
                                            // activity, so a configuration change returns the same
                                            // instance.
                                            policyViewModel = ViewModelProvider(this, factory)[SyncViewModel::class.java]
                                            progressBarDialog = ProgressDialog(this)
                                            // Action-bar setup: gradient background on tipIcon,
                                            // the screen title and a visible back icon.
                                            binding.actionBar.tipIcon.setBackgroundResource(R.drawable.gradient_bg_top)
                                            binding.actionBar.titleText.setText(R.string.title_assist_find_text)
                                            binding.actionBar.backIcon.visibility = View.VISIBLE
                                            // Click targets are told apart by index: back icon 0,
                                            // doneText 1, titleText 2, rootAppBar 3.
                                            binding.actionBar.backIcon.setOnClickListener(AssistFindClickListener(this,AssistFindActivity.DEFAULT_INDEX))
                                            binding.doneText.setOnClickListener(AssistFindClickListener(this,1))
                                            binding.titleText.setOnClickListener(AssistFindClickListener(this,2))
                                            // rootAppBar starts enabled only if appBar is already
                                            // checked, e.g. unchecked in the layout means it
                                            // starts disabled; later changes go to the
                                            // CheckChangeListener.
                                            val isChecked = binding.appBar.isChecked
                                            binding.rootAppBar.isEnabled = isChecked
                                            binding.appBar.setOnCheckedChangeListener(CheckChangeListener(AssistFindActivity.DEFAULT_INDEX,this))
                                            binding.rootAppBar.setOnClickListener(AssistFindClickListener(this,3))
                                            // The success path ends here; falling through to the
                                            // throw means a lookup returned null.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the resource of the first missing view, taken from missingId.
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

}
