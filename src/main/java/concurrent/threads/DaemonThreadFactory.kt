package concurrent.threads

import java.util.concurrent.ThreadFactory

/**
 * A custom [ThreadFactory] for creating named and non-daemon or daemon [Thread] instances.
 */
class DaemonThreadFactory(private val threadName: String, private val daemon: Boolean) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        // Every thread from this factory gets the same name.
        val thread = Thread(runnable, threadName)
        // A daemon thread does not keep the JVM running on exit.
        thread.isDaemon = daemon
        return thread
    }
}
