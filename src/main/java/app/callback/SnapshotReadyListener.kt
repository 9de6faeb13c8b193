/*
 * Map snapshot callback that turns the area under a frame into an uploaded image. A null snapshot
 * does nothing. Otherwise the snapshot is cropped to the frame's rectangle, clamped to the bitmap.
 * The crop is written as a JPEG at quality 90 to a timestamped file in the activity's cache
 * directory, stored on the activity and handed to its upload call.
 */
package app.callback

import android.graphics.Bitmap
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.solnonia.mytracker.view.FenceSetMapActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Cuts the part of the map snapshot under the fence-circle frame, writes it to a JPEG file that
 * becomes the activity's tempFile, and uploads it. tag is the unused merged-lambda number.
 */
class SnapshotReadyListener(
    private val frame: FrameLayout,
    @Suppress("UNUSED_PARAMETER") tag: Int,
    private val activity: FenceSetMapActivity
) : GoogleMap.SnapshotReadyCallback {

    override fun onSnapshotReady(snapshot: Bitmap?) {
        if (snapshot == null) return
        // The frame and the map share the screen, so the frame's bounds index the snapshot.
        val left = frame.left.coerceIn(0, snapshot.width - 1)
        val top = frame.top.coerceIn(0, snapshot.height - 1)
        val width = frame.width.coerceIn(1, snapshot.width - left)
        val height = frame.height.coerceIn(1, snapshot.height - top)
        val fenceImage = Bitmap.createBitmap(snapshot, left, top, width, height)
        val file = File(activity.cacheDir, "fence_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { fenceImage.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.tempFile = file
        activity.callUploadFileApi(file.absolutePath)
    }
}
