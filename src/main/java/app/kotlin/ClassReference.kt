/*
 * Wraps a Java class as a ClassBasedDeclarationContainer; equality and hash follow the wrapped
 * class, and toString notes that Kotlin reflection is unavailable.
 */
package app.kotlin

internal class ClassReference(private val jClass: Class<*>) : ClassBasedDeclarationContainer {
    override fun getJClass(): Class<*> = jClass

    override fun equals(other: Any?): Boolean {
        if (other is ClassReference) {
            return jClass == other.jClass
        }
        return false
    }

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
