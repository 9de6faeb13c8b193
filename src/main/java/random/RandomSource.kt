package random

import java.io.Serializable
import platform.PlatformInfo
import app.random.PlatformThreadLocalRandom

public abstract class RandomSource {

	/**
	 * The provider is picked once, when the companion is initialised, and is kept for the life of
	 * the process.
	 */
	public companion object Default : RandomSource(), Serializable {

		// The platform implementation is used when the SDK version is unknown or at least 34.
		public val instance: RandomProvider =
			if (PlatformInfo.SdkVersion.version.let { it == null || it >= 34 }
			) PlatformThreadLocalRandom() else ThreadLocalRandomSource()
	}
}
