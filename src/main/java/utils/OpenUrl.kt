/*
 * openUrl starts an ACTION_VIEW intent for the parsed URL from any Context, including a
 * non-Activity one.
 */
package utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the URL in the external browser. */
fun openUrl(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-Activity context throws; if
    // no installed app can show the URL, startActivity throws ActivityNotFoundException to the
    // caller.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
