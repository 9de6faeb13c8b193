/*
 * Handles the lock-mode screen's dialog buttons. It always closes its dialog first and then runs
 * the activity step that kind selects.
 */
package app.listener

import android.view.View
import app.dialog.ConfirmDialog
import com.solnonia.mytracker.view.SetDeviceLockModeActivity

/**
 * Buttons of the lock mode screen's dialogs. kind 0 (lock) and 1 (unlock) are the confirm
 * buttons: close the dialog and send the chosen lock mode (locking with the phone number). kind 3 is the OK of the success
 * dialog: close it and leave the screen. Callers pass the dialog and the activity in either order.
 */
class SetDeviceLockModeClickListener(
    private val dialog: ConfirmDialog,
    private val activity: SetDeviceLockModeActivity,
    private val kind: Int
) : View.OnClickListener {

    constructor(activity: SetDeviceLockModeActivity, dialog: ConfirmDialog, kind: Int) : this(dialog, activity, kind)

    override fun onClick(v: View?) {
        // Dismissal comes first for every kind, including the back path.
        dialog.dismiss(activity)
        // Any kind other than 0 and 1 goes back, so the success dialog's OK works with 3 or any
        // other value.
        when (kind) {
            0 -> activity.lockWithPhoneNumber()
            1 -> activity.callExecuteDeviceProcessApi()
            else -> activity.onBackPressed()
        }
    }
}
