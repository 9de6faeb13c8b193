/*
 * Models a three-part version whose parts are packed into one integer code, and that code alone
 * drives ordering, equality and hashing, so versions with equal parts are interchangeable.
 */
package app.common

class Version private constructor(
    val major: Int,
    val minor: Int,
    val patch: Int
) : Comparable<Version> {

    constructor() : this(1, 9, 0)

    companion object {
        val CURRENT = Version()
    }

    val versionCode: Int

    init {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // One byte per component, so codes compare like the versions they encode
        versionCode = (major shl 16) or (minor shl 8) or patch
    }

    /**
     * Codes stay below 2^24, so the subtraction cannot overflow; e.g. 1.9.0 gives 65536 + 2304 =
     * 67840.
     */
    override fun compareTo(other: Version): Int = versionCode - other.versionCode

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false
        return this.versionCode == other.versionCode
    }

    override fun hashCode(): Int = versionCode

    override fun toString(): String = "$major.$minor.$patch"
}
