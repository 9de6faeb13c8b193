/*
 * Gives RandomProvider the JDK's ThreadLocalRandom, so each thread draws from its own generator
 * without sharing a lock.
 */
package app.random

import random.RandomProvider

class PlatformThreadLocalRandom : RandomProvider() {

    /**
     * Returns the calling thread's generator; don't cache it for use on other threads.
     */
    override fun getRandom(): java.util.Random = java.util.concurrent.ThreadLocalRandom.current()

}
