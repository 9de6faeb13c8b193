/*
 * Closes the location notice, then asks for the location permissions under the given request code.
 */
package common

import android.view.View
import androidx.fragment.app.Fragment
import app.dialog.ConfirmDialog
import com.solnonia.mytracker.AppSetup

/**
 * Button of the map's "turn on location" notice: closes the notice and asks for the location
 * permissions under requestCode; MapFragment.onRequestPermissionsResult (code 1) then locates.
 */
class RequestPermissionClickListener(
    private val dialog: ConfirmDialog,
    private val fragment: Fragment,
    private val requestCode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss(fragment.requireContext())
        // filterNotNull drops null entries from the permission array. The answer comes back to the
        // fragment's onRequestPermissionsResult with this request code.
        fragment.requestPermissions(AppSetup.locationPermissions.filterNotNull().toTypedArray(), requestCode)
    }
}
