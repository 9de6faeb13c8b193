/*
 * Click listener that closes the given dialog through ConfirmDialog.dismiss with the activity; the
 * kind argument is accepted and not kept.
 */
package app.dialog

import android.app.Activity
import android.view.View

/**
 * The cancel button of a confirm dialog: it only closes the dialog. kind names the button for the
 * caller (the lock mode screen passes 2 for its cancel button); every kind closes.
 */
class ClickFunction(
    private val dialog: ConfirmDialog,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss(activity)
    }
}
