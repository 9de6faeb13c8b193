/*
 * Implements getRandom by handing each call to this instance's single randomStorage.
 */
package random

import java.util.Random

class ThreadLocalRandomSource: RandomProvider() {
	val randomStorage = ThreadLocalRandomStorage()
	override fun getRandom(): Random = randomStorage.get()
}
