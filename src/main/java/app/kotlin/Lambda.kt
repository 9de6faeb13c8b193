/*
 * Base for lambda objects that fixes the arity at construction and renders itself through
 * Reflection.renderLambdaToString.
 */
package app.kotlin

import java.io.Serializable
import kotlin.jvm.internal.Reflection

/**
 * The compiled representation of a lambda expression.
 */
public abstract class Lambda<out R> : FunctionBase<R>, Serializable {
    final override public val arity: Int

    public constructor(arity: Int) {
        this.arity = arity
    }

    override public fun toString(): String = Reflection.renderLambdaToString(this)
}
