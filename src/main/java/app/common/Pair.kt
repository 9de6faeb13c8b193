package app.common

import java.io.Serializable

/**
 * A generic data class that contains a pair of values.
 */
data class Pair<out A, out B>(
    val first: A,
    val second: B
) : Serializable {
    /**
     * Prints as "(first, second)".
     */
    override fun toString(): String = "($first, $second)"
}
