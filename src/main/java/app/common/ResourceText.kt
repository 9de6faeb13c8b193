package app.common

import android.util.Log
import app.base.BaseApplication

/**
 * Help texts of the screens, by screen key ("map", "set", "fence", "history", "relative",
 * "assist_case", "device_wear", "device_management"): the string resource "help_<key>", or ""
 * when the app has none for that key.
 */
object ResourceText {
    @JvmStatic
    fun helpContent(key: String): String {
        val context = BaseApplication.instance.context()
        val id = context.resources.getIdentifier("help_$key", "string", context.packageName)
        return if (id != 0) context.getString(id) else ""
    }

    @JvmStatic
    fun forKey(key: String) = helpContent(key)

    @JvmStatic
    fun getTipContent(key: String) = helpContent(key)

    @JvmStatic
    fun getText(key: String) = helpContent(key)

    /** Debug trace of a value (list contents, field text). */
    @JvmStatic
    fun log(value: Any?) {
        Log.d("ResourceText", value.toString())
    }
}
