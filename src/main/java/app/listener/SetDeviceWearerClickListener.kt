/*
 * Handles the device-wearer screen's buttons, one instance per button, with type fixed when it is
 * built. Type selects back navigation, a help tip filled from ResourceText.helpContent, or the
 * submit step, which first asks the input method to hide the keyboard.
 */
package app.listener

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import app.dialog.TipDialog
import app.common.ResourceText

/**
 * WEARER_BACK goes back and WEARER_POPUP shows help. Any other type hides the keyboard and then
 * submits.
 */
class SetDeviceWearerClickListener(private val activity: SetDeviceWearerActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            WEARER_BACK -> {
                activity.onBackPressed()
            }
            WEARER_POPUP -> {
                // A new TipDialog is built on every press.
                TipDialog(activity, ResourceText.helpContent("device_wear")).show()
            }
            else -> {
                val view = activity.window?.decorView
                val iBinder = view?.windowToken
                // The token is null if the window is gone. A failure here is only logged, and
                // submitWearer still runs.
                try {
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(iBinder, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.submitWearer()
            }
        }
    }
    companion object {
        /**
         * Every type other than these two constants means submit, so a new button kind must be
         * added to the when or it will submit.
         */
        internal const val WEARER_BACK = 0
        internal const val WEARER_POPUP = 1
    }
}
