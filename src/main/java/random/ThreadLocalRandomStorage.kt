/*
 * initialValue runs on a thread's first get(), so threads never share one Random.
 */
package random

import java.util.Random

/**
 * One java.util.Random per thread, created the first time that thread asks.
 */
class ThreadLocalRandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
