/*
 * Walks a SparseArray's values in slot order, from position index up to size() minus one.
 */
package app.collections

import android.util.SparseArray

class IndexedIterator<out T>(private val list: SparseArray<T>) : Iterator<T> {
    var index = 0

    override fun hasNext(): Boolean = index < list.size()

    override fun next(): T = list.valueAt(index++)
}
