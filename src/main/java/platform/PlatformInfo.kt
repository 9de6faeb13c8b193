/*
 * SdkVersion.version reads Build.VERSION.SDK_INT once, when SdkVersion is first used.
 */
package platform

import android.os.Build

/**
 * Facts about the platform the app runs on.
 */
object PlatformInfo {
    object SdkVersion {
        /** The Android API level. */
        val version: Int? = Build.VERSION.SDK_INT
    }
}
