/*
 * Capitalizes only the first character and leaves the rest as given.
 */
package app.log

/**
 * Phone names for analytics: the first letter upper-cased, the rest as the system gives it.
 */
object DeviceInfoUtils {
    fun format(name: String): String {
        if (name.isEmpty()) {
            return name
        }
        // The empty check above keeps substring in range. Example: "pixel 7" becomes "Pixel 7";
        // uppercase() uses the invariant locale, so the result does not depend on the phone's
        // language.
        return name.substring(0, 1).uppercase() + name.substring(1)
    }
}
