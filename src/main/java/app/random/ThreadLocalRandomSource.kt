package app.random

class ThreadLocalRandomSource {

    /**
     * Returns the calling thread's generator; don't cache it for use on other threads.
     */
    public fun a(): java.util.Random = java.util.concurrent.ThreadLocalRandom.current()

}
