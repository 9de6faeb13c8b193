/*
 * flush joins the pending Logger lines into one text and uploads it with LogApi.saveActionLog in a
 * background IO coroutine. The call itself returns at once.
 */
package app.log

import app.api.LogApi
import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends the action lines collected so far (Logger) to the server now, instead of waiting for the
 * app to leave the foreground.
 */
object ScreenTracker {
    fun flush() {
        // An empty list starts no coroutine and sends no request.
        if (Logger.logList.isEmpty()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            var logText = ""
            // Iterates a copy, so lines logged during the loop do not disturb it. Each line
            // already ends in "\n", so plain joining keeps lines apart.
            for (log in ArrayList(Logger.logList)) {
                logText += log
            }
            LogApi().saveActionLog(logText)
        }
    }
}
