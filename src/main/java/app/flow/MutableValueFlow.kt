/*
 * Adds a setter to ValueFlow so holders can replace the value.
 */
package app.flow

interface MutableValueFlow<T> : ValueFlow<T> {

    fun setValue(value: T?)
}
