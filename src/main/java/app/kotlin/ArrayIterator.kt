/*
 * Walks an array by index and turns an out-of-bounds read into NoSuchElementException.
 */
package app.kotlin

import java.util.NoSuchElementException

internal class ArrayIterator<T>(val array: kotlin.Array<T>) : kotlin.collections.Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so a failed call leaves the index at the array size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
