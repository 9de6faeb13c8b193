/*
 * Reads the value live from the wrapped ValueFlowImpl, exposed only as ValueFlow.
 */
package app.flow

class ReadOnlyValueFlow<T>(source: ValueFlowImpl<T>) : ValueFlow<T> {

    val source: ValueFlow<T> = source

    override val value: T?
        get() = source.value
}
