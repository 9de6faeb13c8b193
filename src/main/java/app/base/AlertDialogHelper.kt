/*
 * Wraps one lazily created AlertDialog, so show and dismiss can be called repeatedly without
 * showing it twice or touching a finishing Activity.
 */
package app.base

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.solnonia.myangel.R

/**
 * Holds one AlertDialog (themed R.style.AlertDialogCustom) and shows or dismisses it safely:
 * nothing happens while the owning Activity is finishing, and dismiss skips a dialog not showing.
 */
open class AlertDialogHelper {
    var builder: AlertDialog.Builder? = null
    var dialog: AlertDialog? = null

    /**
     * Replaces builder but not dialog. Once a dialog exists, show keeps reusing it until dialog is
     * cleared.
     */
    fun newBuilder(context: Context): AlertDialog.Builder =
        AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogCustom)).also { builder = it }

    fun show(context: Context) {
        if (context is Activity && context.isFinishing) return
        // The first show creates the dialog from builder and caches it. With neither dialog nor
        // builder set, show does nothing.
        val d = dialog ?: builder?.create()?.also { dialog = it } ?: return
        if (!d.isShowing) d.show()
    }

    fun dismiss(context: Context) {
        if (context is Activity && context.isFinishing) return
        dismiss()
    }

    /**
     * Unlike dismiss(context), this overload makes no finishing check.
     */
    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
