/*
 * Makes every OkHttp call report to one shared EventListener, which therefore receives events from
 * calls running at the same time.
 */
package concurrent.threads

import okhttp3.Call
import okhttp3.EventListener

/**
 * An [EventListener.Factory] that returns the same [EventListener] for every [Call].
 */
class EventListenerFactory(listener: EventListener) : EventListener.Factory {
    val listener: EventListener = listener

    /**
     * The call is ignored; every call returns the same instance.
     */
    override fun create(call: Call): EventListener = listener
}
