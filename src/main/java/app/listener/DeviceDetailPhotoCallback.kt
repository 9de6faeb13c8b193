package app.listener

import android.graphics.drawable.Drawable
import android.widget.Toast
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.DeviceManagementDetailActivity
import d2.r_2
import t2.g_2

class DeviceDetailPhotoCallback(val activity: DeviceManagementDetailActivity) : g_2<Drawable> {
    override fun b(resource: Drawable?) {
        // Nothing to do once the photo has loaded
    }

    /**
     * A failed photo load tells the user with a long toast. errorDrawable is not used.
     */
    override fun e(errorDrawable: r_2?) {
        Toast.makeText(
            activity,
            activity.getString(R.string.err_photo_set_fail),
            Toast.LENGTH_LONG
        ).show()
    }
}
