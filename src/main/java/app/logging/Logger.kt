/*
 * log and clearLogs lock on the list itself, so other code that touches logList or logs should
 * hold the same lock. i writes to Logcat and never touches the list.
 */
package app.logging

/** The app's action log: lines collected in memory until LogApi.saveActionLog uploads them. */
object Logger {

    val logList = ArrayList<String>()

    fun log(message: String) {
        // Example: log("open map") stores "open map\n".
        synchronized(logList) { logList.add(message + "\n") }
    }

    fun clearLogs() {
        synchronized(logList) { logList.clear() }
    }

    /** Name some callers use for the same list. */
    val logs get() = logList

    /** Writes a line to Logcat only. */
    fun i(message: String) {
        android.util.Log.i("Logger", message)
    }
}
