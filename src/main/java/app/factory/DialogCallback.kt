/*
 * Click listener for BaseActivity's notice dialogs. It always closes the dialog first. Only for
 * type 3 does it then ask for AppSetup.storagePermissions, so the activity's permission result
 * arrives with request code 1.
 */
package app.factory

import android.view.View
import androidx.core.app.ActivityCompat
import app.dialog.ConfirmDialog
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity

/**
 * Button of BaseActivity's notices. Every type closes the dialog; type 3 (storage notice) then asks
 * for the storage permissions with request code 1, type 1 ("displayMsg" notice) only closes it.
 */
class DialogCallback(
    val dialog: ConfirmDialog,
    val activity: BaseActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss(activity)
        if (type == 3) {
            ActivityCompat.requestPermissions(activity, AppSetup.storagePermissions, 1)
        }
    }
}
