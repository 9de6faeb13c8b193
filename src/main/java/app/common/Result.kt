package app.common

import java.io.Serializable

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
@JvmInline
value class Result<out T> @PublishedApi internal constructor(
    @PublishedApi
    internal val value: Any?
) : Serializable {

    companion object {
        /**
         * Takes the raw stored value; anything but a Failure gives null.
         */
        fun exceptionOrNull(x: Any?): Throwable? = when (x) {
            is Failure -> x.exception
            else -> null
        }
    }

    /**
     * Stored directly as the value to mark a failed outcome.
     */
    class Failure(
        val exception: Throwable
    ) : Serializable {
        /**
         * Two failures are equal only when their exceptions are equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
