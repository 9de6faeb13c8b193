/*
 * Exposes a nullable current value; implementers decide how it changes.
 */
package app.flow

/**
 * A holder of a current value that can be read at any time.
 */
interface ValueFlow<T> {
    val value: T?
}
