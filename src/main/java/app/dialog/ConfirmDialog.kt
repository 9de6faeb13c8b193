/*
 * Builds and shows custom alert dialogs with one or two buttons, an optional type icon and, for
 * one button, an optional digits-only input. Every show function ends in showTwoButtons or
 * setupOneButton. These inflate a binding, store it in viewBinding, fill texts, icon and
 * listeners, then close any earlier dialog and create a themed dialog with a custom window
 * background before showing it. centerText works on whichever binding was stored last, so it
 * belongs after a show call. The other overloads and companion functions only rename or reorder
 * arguments.
 */
package app.dialog

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.base.AlertDialogHelper
import app.binding.DialogOneBtnBinding
import app.binding.DialogTwoBtnBinding
import app.config.DeviceDataStore
import com.solnonia.myangel.R
import androidx.viewbinding.ViewBinding
import java.util.regex.Pattern

class ConfirmDialog : AlertDialogHelper() {

    /**
     * Binding of the latest dialog, either DialogOneBtnBinding or DialogTwoBtnBinding; each show
     * call replaces it, and centerText picks its cast from the runtime type.
     */
    var viewBinding: ViewBinding? = null

    /**
     * Always passes hasInput false, so this form never shows the input field.
     */
    fun showOneButton(
        context: Context,
        info: String,
        doneText: String?,
        onDoneClickListener: View.OnClickListener?,
        cancelable: Boolean,
        type: String?
    ) {

        setupOneButton(context, info, doneText, onDoneClickListener, cancelable, type,false)
    }

    /**
     * The done listener is required here, while a null negative listener makes the negative button
     * only call dismiss(context).
     */
    fun showTwoButtons(
        context: Context,
        info: String,
        doneText: String?,
        onDoneClickListener: View.OnClickListener,
        negativeText: String?,
        onNegativeClickListener: View.OnClickListener?,
        cancelable: Boolean,
        type: String?
    ) {

        val viewBinding = DialogTwoBtnBinding.inflate(LayoutInflater.from(context))

        this.viewBinding = viewBinding
        // Only the four listed type strings pick an icon; any other string, or null, hides the
        // icon view with GONE.
        when (type) {
            "TYPE_WARNING" -> (this.viewBinding as DialogTwoBtnBinding).ivDialogType.setImageResource(R.drawable.ic_icon_warning)
            "TYPE_MAIL" -> (this.viewBinding as DialogTwoBtnBinding).ivDialogType.setImageResource(R.drawable.ic_icon_mail)
            "TYPE_TICK" -> (this.viewBinding as DialogTwoBtnBinding).ivDialogType.setImageResource(R.drawable.ic_icon_tick)
            "TYPE_CROSS" -> (this.viewBinding as DialogTwoBtnBinding).ivDialogType.setImageResource(R.drawable.ic_icon_cross)
            else -> (this.viewBinding as DialogTwoBtnBinding).ivDialogType.visibility = View.GONE
        }

        (this.viewBinding as DialogTwoBtnBinding).tvInfo.text = info
        (this.viewBinding as DialogTwoBtnBinding).btnDialogDone.text = doneText
        (this.viewBinding as DialogTwoBtnBinding).btnDialogNegative.text = negativeText

        (this.viewBinding as DialogTwoBtnBinding).btnDialogDone?.setOnClickListener(onDoneClickListener)
        if (onNegativeClickListener == null) {
            (this.viewBinding as DialogTwoBtnBinding).btnDialogNegative.setOnClickListener { dismiss(context) }
        } else {
            (this.viewBinding as DialogTwoBtnBinding).btnDialogNegative.setOnClickListener(onNegativeClickListener)
        }
        // Wraps the caller's context with the AlertDialogCustom style so the created dialog takes
        // that theme.
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogCustom))
        builder.setView((this.viewBinding as DialogTwoBtnBinding).root)
        builder.setCancelable(cancelable)
        // A dialog from an earlier call is closed, so each call shows its own view and listeners.
        dismiss()
        dialog = builder.create()

        // The background is set on the created dialog's window before show; if the window is null
        // the default background stays.
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawableResource(com.solnonia.myangel.R.drawable.background_dialog)
        }

        show(context)

    }

    /**
     * Backs every one-button form; unlike showTwoButtons the done listener may be null, in which
     * case the done button only calls dismiss(context).
     */
    fun setupOneButton(
        context: Context,
        info: String,
        doneText: String?,
        onDoneClickListener: View.OnClickListener?,
        cancelable: Boolean,
        type: String?,
        hasInput: Boolean
    ) {

        val viewBinding: ViewBinding = DialogOneBtnBinding.inflate(LayoutInflater.from(context))

        this.viewBinding = viewBinding
        when (type) {
            "TYPE_WARNING" -> (this.viewBinding as DialogOneBtnBinding).ivDialogType.setImageResource(R.drawable.ic_icon_warning)
            "TYPE_MAIL" -> (this.viewBinding as DialogOneBtnBinding).ivDialogType.setImageResource(R.drawable.ic_icon_mail)
            "TYPE_TICK" -> (this.viewBinding as DialogOneBtnBinding).ivDialogType.setImageResource(R.drawable.ic_icon_tick)
            "TYPE_CROSS" -> (this.viewBinding as DialogOneBtnBinding).ivDialogType.setImageResource(R.drawable.ic_icon_cross)
            else -> (this.viewBinding as DialogOneBtnBinding).ivDialogType.visibility = View.GONE
        }

        // The input is filled with the stored login phone number, gets focus and a
        // NumericOnlyWatcher, so only the prefilled digits survive further typing.
        if (hasInput) {
            (this.viewBinding as DialogOneBtnBinding).etInput.visibility = View.VISIBLE
            (this.viewBinding as DialogOneBtnBinding).etInput.setText(DeviceDataStore.loginByPhoneNumberData.phoneNumber)
            (this.viewBinding as DialogOneBtnBinding).etInput.requestFocus()
            (this.viewBinding as DialogOneBtnBinding).etInput.addTextChangedListener(NumericOnlyWatcher())
        }
        (this.viewBinding as DialogOneBtnBinding).tvInfo.text = info
        (this.viewBinding as DialogOneBtnBinding).btnDialogDone.text = doneText

        if (onDoneClickListener != null) {
            (this.viewBinding as DialogOneBtnBinding).btnDialogDone?.setOnClickListener(onDoneClickListener)
        } else {
            (this.viewBinding as DialogOneBtnBinding).btnDialogDone?.setOnClickListener { dismiss(context) }
        }

        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogCustom))

        builder.setView((this.viewBinding as DialogOneBtnBinding).root)
        builder.setCancelable(cancelable)

        this.dismiss()
        this.dialog = builder.create()

        val window = this.dialog?.window
        if (window != null) {
            window.setBackgroundDrawableResource(com.solnonia.myangel.R.drawable.background_dialog)
        }

        this.show(context)

    }

    /**
     * Does nothing while viewBinding is null, i.e. before any show call; otherwise centers the
     * info text of the stored binding.
     */
    fun centerText() {
        when (viewBinding) {
            is DialogTwoBtnBinding -> (viewBinding as DialogTwoBtnBinding).tvInfo.gravity = Gravity.CENTER
            is DialogOneBtnBinding -> (viewBinding as DialogOneBtnBinding).tvInfo.gravity = Gravity.CENTER
        }
    }
    // The argument names other callers use for the same parameters. A positional call takes the
    // functions above (they need no default value and the done listener there is non-null).
    @JvmName("showOneButtonIconNames")
    fun showOneButton(context: Context, info: String, doneText: String?, onDoneClickListener: View.OnClickListener?,
                      isIcon: Boolean, iconType: String?, hasInput: Boolean = false) =
        setupOneButton(context, info, doneText, onDoneClickListener, isIcon, iconType, hasInput)

    /**
     * Forwards straight to setupOneButton like the overload before it; the showIcon flag fills
     * setupOneButton's cancelable slot and showType chooses the icon.
     */
    @JvmName("showOneButtonTitleNames")
    fun showOneButton(context: Context, title: String, btnValue: String?, listener: View.OnClickListener,
                      showIcon: Boolean, showType: String?, hasInput: Boolean = false) =
        setupOneButton(context, title, btnValue, listener, showIcon, showType, hasInput)

    // Without a done listener the done button only dismisses, as in setupOneButton.
    @JvmName("showTwoButtonsIconNames")
    fun showTwoButtons(context: Context, info: String, doneText: String?, onDoneClickListener: View.OnClickListener?,
                       negativeText: String?, onNegativeClickListener: View.OnClickListener?, isIcon: Boolean, iconType: String?) =
        showTwoButtons(context, info, doneText, onDoneClickListener ?: View.OnClickListener { dismiss(context) },
            negativeText, onNegativeClickListener, isIcon, iconType)

    // The other names callers use for the two dialogs.
    fun showSingleButtonDialog(context: Context, info: String, doneText: String?, onDoneClickListener: View.OnClickListener?,
                               isIcon: Boolean, iconType: String?) =
        showOneButton(context, info, doneText, onDoneClickListener, isIcon, iconType)

    /**
     * Same call as showSingleButtonDialog: six positional arguments reach the first showOneButton,
     * so hasInput stays false.
     */
    fun showDialog(context: Context, info: String, doneText: String?, onDoneClickListener: View.OnClickListener?,
                   isIcon: Boolean, iconType: String?) =
        showOneButton(context, info, doneText, onDoneClickListener, isIcon, iconType)

    /**
     * showTwoButtonDialog and showConfirmDialog make the same call; both need a non-null done
     * listener and end in the eight-argument showTwoButtons.
     */
    fun showTwoButtonDialog(context: Context, info: String, doneText: String?, onDoneClickListener: View.OnClickListener,
                            negativeText: String?, onNegativeClickListener: View.OnClickListener?, isIcon: Boolean, iconType: String?) =
        showTwoButtons(context, info, doneText, onDoneClickListener, negativeText, onNegativeClickListener, isIcon, iconType)

    fun showConfirmDialog(context: Context, info: String, doneText: String?, onDoneClickListener: View.OnClickListener,
                          negativeText: String?, onNegativeClickListener: View.OnClickListener?, isIcon: Boolean, iconType: String?) =
        showTwoButtons(context, info, doneText, onDoneClickListener, negativeText, onNegativeClickListener, isIcon, iconType)

    companion object {
        // Static forms for Java callers: the dialog first, then the member's arguments.
        @JvmStatic
        fun showOneButton(dialog: ConfirmDialog, context: Context, mattext: String, btn1name: String?,
                          closelistener: View.OnClickListener?, hasicon: Boolean, messtype: String?) =
            dialog.showOneButton(context, mattext, btn1name, closelistener, hasicon, messtype)

        @JvmStatic
        fun showTwoButtons(dialog: ConfirmDialog, context: Context, mattext: String, btn1name: String?,
                           listener: View.OnClickListener, btn2name: String?, closelistener: View.OnClickListener?,
                           hasicon: Boolean, messtype: String?) =
            dialog.showTwoButtons(context, mattext, btn1name, listener, btn2name, closelistener, hasicon, messtype)
    }

    /**
     * Keeps the text digits only by cutting the last character whenever the whole text is not made
     * of ASCII digits.
     */
    class NumericOnlyWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing
        }

        override fun afterTextChanged(s: Editable) {
            // Empty text is left alone, which also stops the trimming below once no character
            // remains.
            if (s.isNotEmpty()) {
                // With find() and the ^ and $ anchors, the pattern matches only if every character
                // is 0-9.
                val regex = "^([0-9])+\$"
                val p = Pattern.compile(regex)
                val m = p.matcher(s.toString())
                // replace() edits the same Editable, so afterTextChanged runs again on the shorter
                // text and keeps cutting: typing 'a' after '12' gives '12a', then '12'; a pasted
                // '1a23' becomes '1a2', '1a', then '1'.
                if (m.find() == false) {
                    val sb = SpannableStringBuilder(
                        s.toString()
                            .substring(0, s.length - 1)
                    )
                    s.replace(0, s.length, sb)

                }
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Do nothing
        }
    }

}

