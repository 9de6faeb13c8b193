/*
 * Glide request listener for the device detail photo. A failed load shows a long toast on the
 * activity. Both callbacks return false, so Glide still applies its own handling to the target.
 */
package app.listener

import android.graphics.drawable.Drawable
import android.widget.Toast
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.DeviceManagementDetailActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DeviceDetailPhotoCallback(val activity: DeviceManagementDetailActivity) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Nothing to do once the photo has loaded
        return false
    }

    override fun onLoadFailed(errorDrawable: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        Toast.makeText(
            activity,
            activity.getString(R.string.err_photo_set_fail),
            Toast.LENGTH_LONG
        ).show()
        // False leaves the failure unconsumed, so Glide still shows any error placeholder set on
        // the request.
        return false
    }
}
