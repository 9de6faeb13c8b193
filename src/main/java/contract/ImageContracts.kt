/*
 * Three activity result contracts for getting a picture: pick, take and crop. Take and crop
 * remember, in createIntent, the output Uri they put into the intent and return it from
 * parseResult. Each contract instance therefore holds one pending request at a time.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import com.solnonia.mytracker.AppSetup
import storage.getUriForFile

/** Runs the picker intent it is given and returns the picked image's Uri, or null. */
class PickImageContract : ActivityResultContract<Intent?, Uri?>() {
    /**
     * A null input falls back to an open-document request for any image type.
     */
    override fun createIntent(context: Context, input: Intent?): Intent =
        input ?: Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*")

    /**
     * A cancelled pick, or a result intent with no data, gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}

/**
 * Runs the camera intent it is given and returns the Uri that intent asked the camera to write
 * (its MediaStore.EXTRA_OUTPUT), or null when the picture was not taken.
 */
class TakePictureContract : ActivityResultContract<Intent?, Uri?>() {
    /**
     * Set by createIntent and read by parseResult. It stays null when the intent carries no
     * EXTRA_OUTPUT, so even a successful capture then returns null.
     */
    private var output: Uri? = null

    override fun createIntent(context: Context, input: Intent?): Intent {
        val intent = input ?: Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        @Suppress("DEPRECATION")
        output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) output else null
}

/**
 * Sends the image to the system crop screen as a square, written to <pictures>/userImg.jpg, and
 * returns that file's Uri, or null when cropping was cancelled.
 */
class CropImageContract : ActivityResultContract<Uri, Uri?>() {
    private var output: Uri? = null

    override fun createIntent(context: Context, input: Uri): Intent {
        val target = getUriForFile(AppSetup.picturesDirPath, "userImg.jpg", "com.solnonia.myangel.fileProvider")
        output = target
        // Every crop writes the same userImg.jpg as a 1:1 image of 320 by 320 pixels. With
        // return-data false, the image comes back through that file rather than through the result
        // intent.
        return Intent("com.android.camera.action.CROP")
            .setDataAndType(input, "image/*")
            .putExtra("crop", "true")
            .putExtra("aspectX", 1)
            .putExtra("aspectY", 1)
            .putExtra("outputX", 320)
            .putExtra("outputY", 320)
            .putExtra("return-data", false)
            .putExtra(MediaStore.EXTRA_OUTPUT, target)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) output else null
}
