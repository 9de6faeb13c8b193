/*
 * Wraps Bundle.putBinder as a @JvmStatic helper, so Java callers can use BundleBinders.putBinder
 * directly.
 */
package bundle

import android.os.Bundle
import android.os.IBinder

object BundleBinders {
	@JvmStatic
	fun putBinder(
		bundle: Bundle,
		key: String,
		value: IBinder?
	) {
		bundle.putBinder(key, value)
	}
}
