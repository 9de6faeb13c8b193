/*
 * NULL_VALUE is a unique object compared by identity, and nothing else equals it.
 */
package app.symbols

/**
 * Stands for a null state value inside ValueFlowImpl (the library's own symbol is internal).
 */
object Symbols {
    val NULL_VALUE = Any()
}
