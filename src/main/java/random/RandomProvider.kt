/*
 * Abstract source of a java.util.Random; each subclass decides which instance getRandom returns.
 */
package random

import java.util.Random

/**
 * Hands out the java.util.Random to use.
 */
abstract class RandomProvider {
    abstract fun getRandom(): Random
}
