/*
 * Handles the button of a notice dialog. It always closes the dialog first, then asks for the
 * notification permission only on API 33 and later. The kind value is passed through as the
 * permission request code, so the activity's permission result arrives carrying that same code.
 * Below API 33, a click only closes the dialog.
 */
package support

import android.Manifest
import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import app.dialog.ConfirmDialog

/**
 * Button of the "turn on notifications" notice (BottomNavigationActivity): closes the notice and
 * asks for the POST_NOTIFICATIONS permission (a runtime permission from API 33 on).
 */
class DialogButtonCallback(
    private val dialog: ConfirmDialog,
    private val activity: Activity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Dismissed before the request, so the system permission prompt does not open over the
        // still-visible notice.
        dialog.dismiss(activity)
        // Below API 33 the branch is skipped and no permission request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), kind)
        }
    }
}
