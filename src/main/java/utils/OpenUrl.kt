package utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens url in the phone's browser (the external ACTION_VIEW handler).
 */
fun openUrl(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
