package app.kotlin

/**
 * A function with a known number of arguments.
 */
public interface FunctionBase<out R> : kotlin.jvm.internal.FunctionBase<R> {
    /**
     * Returns the arity of this function.
     */
    override public val arity: Int
}
