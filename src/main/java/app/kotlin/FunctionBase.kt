package app.kotlin

/**
 * A function with a known number of arguments.
 */
public interface FunctionBase<out R> : Function<R> {
    /**
     * Returns the arity of this function.
     */
    public val arity: Int
}
