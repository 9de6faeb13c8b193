package app.common

import markers.UninitializedValue
import java.io.Serializable

/**
 * Represents a value with lazy initialization.
 * The initializer runs at most once, synchronized on this instance.
 */
class Lazy<out T>(initializer: () -> T) : Serializable {
    /**
     * Cleared after the first run so the captured initializer can be freed.
     */
    private var initializer: (() -> T)? = initializer
    /**
     * Volatile so the lock-free read sees a value written under the lock.
     */
    @Volatile private var _value: Any? = UninitializedValue.MARKER
    /**
     * Locks on this instance, so outside code synchronizing on it contends too.
     */
    private val lock = this

    val value: T
        get() {
            // Read once so the check and the return see the same value.
            val _v1 = _value
            if (_v1 !== UninitializedValue.MARKER) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // Checked again under the lock so that only one thread runs the initializer
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UninitializedValue.MARKER) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If create throws, the marker and initializer stay, so the next read retries.
                    val typedValue = initializer!!.invoke()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    /**
     * Never runs the initializer; an unread value prints a fixed message.
     */
    override fun toString(): String = if (_value !== UninitializedValue.MARKER) value.toString() else "Lazy value not initialized yet."
}
