/*
 * MARKER is one fresh object that equals only itself, so it cannot be confused with any real value
 * or with null.
 */
package markers

/**
 * Marks a lazy value that has not been computed yet (the library's own marker is internal).
 */
object UninitializedValue {
    val MARKER = Any()
}
