package app.random

class ThreadLocalRandomSource : hd.a_2() {

    /**
     * Returns the calling thread's generator; don't cache it for use on other threads.
     */
    public override fun a(): java.util.Random = java.util.concurrent.ThreadLocalRandom.current()

}
