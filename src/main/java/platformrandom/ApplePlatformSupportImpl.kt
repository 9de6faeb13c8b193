package platformrandom

import random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * The platform's per-thread generator (ThreadLocalRandom).
 */
class ApplePlatformSupportImpl : RandomProvider() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
