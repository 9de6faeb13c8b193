/*
 * Exposes the Java Class object behind a declaration container through getJClass.
 */
package app.kotlin

/**
 * Something declared by a Java class, which it can hand out.
 */
interface ClassBasedDeclarationContainer {
    fun getJClass(): Class<*>
}
