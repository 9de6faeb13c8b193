/*
 * Maps a screen key to its help string resource and reads the string through the application
 * instance. A key outside the list returns an empty string without touching resources. log writes
 * any value at debug level under the tag ResourceText.
 */
package app.common

import android.util.Log
import app.base.BaseApplication
import com.solnonia.myangel.R

/**
 * Help/tip text of a screen, looked up by the screen's key ("map", "history", "fence", "set",
 * "relative", "device_management", "device_wear", "assist_case"), and a debug log helper.
 */
object ResourceText {
    @JvmStatic
    fun helpContent(key: String): String {
        // else returns from the whole function, so a key that differs only in case, such as Map,
        // gives an empty string.
        val id = when (key) {
            "map" -> R.string.help_map
            "history" -> R.string.help_history
            "fence" -> R.string.help_fence
            "set" -> R.string.help_set
            "relative" -> R.string.help_relative
            "device_management" -> R.string.help_device_management
            "device_wear" -> R.string.help_device_wear
            "assist_case" -> R.string.help_assist_case
            else -> return ""
        }
        return BaseApplication.instance.getString(id)
    }

    @JvmStatic
    fun log(value: Any?) {
        // A null value is logged as the text null rather than failing.
        Log.d("ResourceText", value.toString())
    }
}
