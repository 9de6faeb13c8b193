/*
 * Builds the wearer-settings form from the fragment_set_wearer layout, fills every row from
 * SetDeviceWearerActivity.wearerInfo and the option lists in DeviceDataStore, and attaches focus,
 * click and editor-action listeners. onCreateView first resolves the included rows into a
 * FragmentSetWearerBinding. It then collects option labels, finds the selected gender and
 * relationship positions, renders the joined language text and marks checked languages, and
 * finally calls relationship() so the relationship row can show its note. The selection state
 * lives in public fields, which the listener objects built with this can reach. hideKeyboard
 * clears focus from the four editable fields and dismisses the soft keyboard; it runs on pause and
 * on done or search editor actions.
 */
package app.listener

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding.FragmentSetWearerBinding
import app.binding.OtherBinding
import app.binding.WearerGenderBinding
import app.binding.WearerMeasureBinding
import app.config.DeviceDataStore
import app.option.OptionUtils
import com.solnonia.mytracker.BaseFragment
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import com.solnonia.myangel.R

/**
 * One instance acts as the editor-action listener for all four text fields, so onEditorAction
 * cannot tell which field fired and treats them alike.
 */
class SetWearerFragment : BaseFragment(), TextView.OnEditorActionListener {
    /**
     * Position in optionRelationshipListData.optionInfoList whose code equals
     * wearerInfo.relationshipCode. It stays 0, the first option, when nothing matches. It is also
     * read and written as title_index.
     */
    @JvmField var relationshipIndex: Int = INITIAL_INDEX

    /**
     * Position in optionGenderListData.optionInfoList matching wearerInfo.genderCode, defaulting
     * to 0. It is also reached as category_index.
     */
    @JvmField var genderIndex: Int = INITIAL_INDEX

    /**
     * Set true in onCreateView only when wearerInfo.otherText is non-null and non-empty. It is
     * also reached as is_other.
     */
    @JvmField var hasOtherText: Boolean = false

    /**
     * Count of entries in wearerInfo.selectedLanguages. For example, ["en", "other1"] gives 2. It
     * is also reached as byte_c.
     */
    @JvmField var selectedCount: Int = INITIAL_INDEX

    /**
     * Assigned in onCreateView. hideKeyboard and relationship() read it, so calling either before
     * the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSetWearerBinding
    val list_category_item = ArrayList<String>()
    val list_title_item = ArrayList<String>()
    val list_languate_item = ArrayList<String>()

    @JvmField var languageIndices = ArrayList<Int>()
    @JvmField var languageCodes = ArrayList<String>()

    /**
     * One flag per language option, in option order. It is filled with false first and then set
     * true for each option whose code appears in the selected languages.
     */
    val list_x = ArrayList<Boolean>()
    /**
     * Written by relationship() only when the relationship is the "other" option; otherwise it
     * keeps its earlier value.
     */
    var title_note: String = ""

    companion object {
        /**
         * Used both as the starting selection index and as the reset value of the language
         * counter.
         */
        const val INITIAL_INDEX = 0
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_set_wearer, container, false)

        // Bind the included rows, failing the same way generated view binding does when a view is missing
        val birthdayRow = ViewBindings.findChildViewById<View>(view, R.id.wearer_birthday)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.wearer_birthday))
        // The birthday row reuses WearerGenderBinding, built directly from its layout and text
        // children, so it is handled like the gender row below.
        val birthdayLayout = ViewBindings.findChildViewById<LinearLayout>(birthdayRow, R.id.llWearerBirthday)
            ?: throw NullPointerException("Missing required view with ID: " + birthdayRow.resources.getResourceName(R.id.llWearerBirthday))
        val birthdayText = ViewBindings.findChildViewById<TextView>(birthdayRow, R.id.tvWearerBirthday)
            ?: throw NullPointerException("Missing required view with ID: " + birthdayRow.resources.getResourceName(R.id.tvWearerBirthday))
        val birthdayBinding = WearerGenderBinding(birthdayLayout, birthdayText)
        val genderRow = ViewBindings.findChildViewById<View>(view, R.id.wearer_gender)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.wearer_gender))
        val genderBinding = WearerGenderBinding.bind(genderRow)
        val heightRow = ViewBindings.findChildViewById<View>(view, R.id.wearer_height)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.wearer_height))
        val heightBinding = WearerMeasureBinding.bindHeight(heightRow)
        val languageRow = ViewBindings.findChildViewById<View>(view, R.id.wearer_language)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.wearer_language))
        val languageBinding = OtherBinding.bindLanguage(languageRow)
        val nameRow = ViewBindings.findChildViewById<View>(view, R.id.wearer_name)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.wearer_name))
        val nameText = ViewBindings.findChildViewById<EditText>(nameRow, R.id.etWearerName)
            ?: throw NullPointerException("Missing required view with ID: " + nameRow.resources.getResourceName(R.id.etWearerName))
        val nameArrow = ViewBindings.findChildViewById<ImageView>(nameRow, R.id.ivArrName)
            ?: throw NullPointerException("Missing required view with ID: " + nameRow.resources.getResourceName(R.id.ivArrName))
        val nameLayout = ViewBindings.findChildViewById<LinearLayout>(nameRow, R.id.llWearerName)
            ?: throw NullPointerException("Missing required view with ID: " + nameRow.resources.getResourceName(R.id.llWearerName))
        // The name row is put together by hand from its EditText, arrow and layout, instead of
        // through a bind helper like the height and weight rows.
        val nameBinding = WearerMeasureBinding(nameText, nameArrow, nameLayout)
        val otherRow = ViewBindings.findChildViewById<View>(view, R.id.wearer_other)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.wearer_other))
        val otherBinding = OtherBinding.bindOther(otherRow)
        val relationshipRow = ViewBindings.findChildViewById<View>(view, R.id.wearer_relationship)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.wearer_relationship))
        val relationshipLayout = ViewBindings.findChildViewById<LinearLayout>(relationshipRow, R.id.llWearerRelationship)
            ?: throw NullPointerException("Missing required view with ID: " + relationshipRow.resources.getResourceName(R.id.llWearerRelationship))
        val relationshipText = ViewBindings.findChildViewById<TextView>(relationshipRow, R.id.tvWearerRelationship)
            ?: throw NullPointerException("Missing required view with ID: " + relationshipRow.resources.getResourceName(R.id.tvWearerRelationship))
        val relationshipBinding = WearerGenderBinding(relationshipLayout, relationshipText)
        val weightRow = ViewBindings.findChildViewById<View>(view, R.id.wearer_weight)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.wearer_weight))
        val weightBinding = WearerMeasureBinding.bindWeight(weightRow)

        // The inflated root must be a ScrollView, or this cast throws. Below, the rows are reached
        // by which wearerInfo value they receive: setOverLayout holds the name, nextButton the
        // birthday, actionBar the gender, deviceCheckBox the height, deviceRadioGroup the weight,
        // deviceTitleText the relationship, titleText the language text and deviceImage the other
        // text.
        binding = FragmentSetWearerBinding(
            view as ScrollView, birthdayBinding, genderBinding, heightBinding, languageBinding,
            nameBinding, otherBinding, relationshipBinding, weightBinding
        )

        // Collects gender labels in option order and records the matching position. For example,
        // with options [M, F] and genderCode F, category_index becomes 1. If several options share
        // the code, the last one wins.
        for ((index, option_info) in DeviceDataStore.optionGenderListData.optionInfoList.withIndex()) {
            list_category_item.add(index, option_info.description)
            if (SetDeviceWearerActivity.wearerInfo.genderCode == option_info.optionCode) {
                category_index = index
            }
        }
        // Same pass for relationships. title_index must be set here before relationship() runs at
        // the end of onCreateView.
        for ((index, option_info2) in DeviceDataStore.optionRelationshipListData.optionInfoList.withIndex()) {
            list_title_item.add(index, option_info2.description)
            if (SetDeviceWearerActivity.wearerInfo.relationshipCode == option_info2.optionCode) {
                title_index = index
            }
        }
        // Gives list_x exactly one entry per language option, so the nested loop below can index
        // it with the same positions.
        for ((index, option_info3) in DeviceDataStore.optionLanguageListData.optionInfoList.withIndex()) {
            list_languate_item.add(index, option_info3.description)
            list_x.add(false)
        }
        (binding.setOverLayout as WearerMeasureBinding).inputField.setText(SetDeviceWearerActivity.wearerInfo.name)
        (binding.nextButton as WearerGenderBinding).genderText.setText(SetDeviceWearerActivity.wearerInfo.birthday)
        (binding.actionBar as WearerGenderBinding).genderText.setText(OptionUtils.OptionChecker.findDescription(DeviceDataStore.optionGenderListData, SetDeviceWearerActivity.wearerInfo.genderCode))
        (binding.deviceCheckBox as WearerMeasureBinding).inputField.setText(SetDeviceWearerActivity.wearerInfo.height.toString())

        (binding.deviceRadioGroup as WearerMeasureBinding).inputField.setText(SetDeviceWearerActivity.wearerInfo.weight.toString())

        (binding.deviceTitleText as WearerGenderBinding).genderText.setText(OptionUtils.OptionChecker.findDescription(DeviceDataStore.optionRelationshipListData, SetDeviceWearerActivity.wearerInfo.relationshipCode))
        ((binding.titleText as OtherBinding).grayLine as EditText).setText(SetDeviceWearerActivity.wearerInfo.languageText)
        ((binding.deviceImage as OtherBinding).grayLine as EditText).setText(SetDeviceWearerActivity.wearerInfo.otherText)
        // A null or empty otherText leaves is_other at its previous value.
        if (SetDeviceWearerActivity.wearerInfo.otherText != null && SetDeviceWearerActivity.wearerInfo.otherText!!.isNotEmpty()) {
            is_other = true
        }
        (binding.setOverLayout as WearerMeasureBinding).inputField.onFocusChangeListener = WearerFocusListener(this, 0)
        (binding.deviceCheckBox as WearerMeasureBinding).inputField.onFocusChangeListener = WearerFocusListener(this, 1)
        (binding.deviceRadioGroup as WearerMeasureBinding).inputField.onFocusChangeListener = WearerFocusListener(this, 2)
        (binding.titleText as OtherBinding).grayLine.onFocusChangeListener = WearerFocusListener(this, 3)
        // When no languages are stored, the language summary is cleared and every list_x flag
        // stays false.
        val languages = SetDeviceWearerActivity.wearerInfo.selectedLanguages
        if (languages != null) {
            list_languate_code = languages
            // The counter restarts at 0 and grows by one per stored code, so it ends equal to
            // languages.size.
            byte_c = INITIAL_INDEX
            var message = ""
            // Builds one summary string. Each code becomes its description, codes starting with
            // "other" get the other text in parentheses, and every entry except the last is
            // followed by "、". For example, codes [a, other2] with descriptions A and Other and
            // otherText X give "A、Other(X)".
            for ((position, option_str_code) in languages.withIndex()) {
                byte_c++
                val isOtherCode = try {
                    option_str_code.startsWith("other", ignoreCase = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                // message holds the text so far, and each pass appends the next entry to it.
                var language_str = "${message}${OptionUtils.OptionChecker.findDescription(DeviceDataStore.optionLanguageListData, option_str_code)}"
                if (isOtherCode) {
                    language_str = "${language_str}(${SetDeviceWearerActivity.wearerInfo.otherText})"
                }
                if (position != languages.size - 1) {
                    language_str = "$language_str、"
                }
                message = language_str
                // Compares the current code with every language option. Only a flag that is still
                // false can change, so a later non-matching code never clears an earlier match.
                for ((langIndex, option_info4) in DeviceDataStore.optionLanguageListData.optionInfoList.withIndex()) {
                    if (!list_x[langIndex]) {
                        list_x[langIndex] = option_str_code == option_info4.optionCode
                    }
                }
            }
            ((binding.deviceImage as OtherBinding).arrowIcon as TextView).text = message
        } else {
            ((binding.deviceImage as OtherBinding).arrowIcon as TextView).text = ""
        }

        (binding.setOverLayout as WearerMeasureBinding).fieldLayout.setOnClickListener(WearerClickListener(this, 2))
        (binding.nextButton as WearerGenderBinding).genderLayout.setOnClickListener(WearerClickListener(this, 3))
        (binding.actionBar as WearerGenderBinding).genderLayout.setOnClickListener(WearerClickListener(this, 4))
        (binding.deviceCheckBox as WearerMeasureBinding).fieldLayout.setOnClickListener(WearerClickListener(this, 5))
        (binding.deviceRadioGroup as WearerMeasureBinding).fieldLayout.setOnClickListener(WearerClickListener(this, 6))
        (binding.deviceTitleText as WearerGenderBinding).genderLayout.setOnClickListener(WearerClickListener(this, 7))
        (binding.titleText as OtherBinding).container.setOnClickListener(WearerClickListener(this, 0))
        (binding.deviceImage as OtherBinding).container.setOnClickListener(WearerClickListener(this, 1))
        // Runs after the rows are filled, so for the "other" relationship it replaces the plain
        // description set above with the description plus the note.
        relationship()
        (binding.setOverLayout as WearerMeasureBinding).inputField.setOnEditorActionListener(this)
        (binding.deviceCheckBox as WearerMeasureBinding).inputField.setOnEditorActionListener(this)
        (binding.deviceRadioGroup as WearerMeasureBinding).inputField.setOnEditorActionListener(this)
        ((binding.titleText as OtherBinding).grayLine as EditText).setOnEditorActionListener(this)

        // Returns the same ScrollView that was inflated and stored as the binding root.
        return binding.rootLayout as ScrollView
    }

    /**
     * Dismisses the keyboard whenever the fragment stops being in the foreground, so it does not
     * stay open over the next screen.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    /**
     * Clears focus from the name, height, weight and language fields before hiding the keyboard,
     * so none of them keeps the cursor.
     */
    fun hideKeyboard() {
        (binding.setOverLayout as WearerMeasureBinding).inputField.clearFocus()
        (binding.deviceCheckBox as WearerMeasureBinding).inputField.clearFocus()
        (binding.deviceRadioGroup as WearerMeasureBinding).inputField.clearFocus()
        (binding.titleText as OtherBinding).grayLine.clearFocus()
        // requireContext throws if the fragment is not attached. That only happens when this is
        // called outside the attached lifecycle.
        val context: Context = requireContext()
        val hostActivity: Activity? = activity
        // The token is null when there is no host activity or window. It is passed on as is.
        val windowToken: IBinder? = hostActivity?.window?.decorView?.windowToken
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flag 0 hides the keyboard regardless of how it was shown.
            imm.hideSoftInputFromWindow(windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun relationship() {
        // Only changes the text when title_index is the "other" relationship option (free text).
        // title_note keeps the note as its string form.
        if (OptionUtils.OptionChecker.isOtherOption(title_index, DeviceDataStore.optionRelationshipListData.optionInfoList)) {
            // 設置文本
            (binding.deviceTitleText as WearerGenderBinding).genderText.setText(
                OptionUtils.OptionChecker.findDescription(
                    DeviceDataStore.optionRelationshipListData,
                    SetDeviceWearerActivity.wearerInfo.relationshipCode
                ) + "(${SetDeviceWearerActivity.wearerInfo.relationshipNote})"
            )
            // Keeps the note as text for the callers that read relationshipDetail.
            title_note = "" + SetDeviceWearerActivity.wearerInfo.relationshipNote.toString()
        }
    }

    /**
     * Done or search hides the keyboard unless Shift is held. event is null when the action comes
     * from the soft keyboard rather than a key press. Returning false lets the field still perform
     * its default handling of the action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            if (event == null || !event.isShiftPressed) {
                hideKeyboard()
            }
        }
        return false
    }

    // The names the wearer listeners (Java fields) and SetDeviceWearerActivity use for the state above.
    @JvmField val genderLabels = list_category_item
    @JvmField val relationshipLabels = list_title_item
    @JvmField val languageLabels = list_languate_item
    @JvmField val languageChecked = list_x
    /**
     * Both names refer to the same list_x object, so a change through either one is seen through
     * the other.
     */
    @JvmField val checkedItems = list_x
    /**
     * These are delegated to property references, so each pair of names reads and writes one
     * backing field and can never drift apart.
     */
    var relationshipDetail by this::title_note
    var title_index by this::relationshipIndex
    var category_index by this::genderIndex
    var is_other by this::hasOtherText
    var byte_c by this::selectedCount
    var list_languate_index by this::languageIndices
    var list_languate_code by this::languageCodes

    /**
     * Lets callers refresh the relationship text after changing title_index or the stored note.
     */
    fun updateRelationshipDisplay() = relationship()
}
