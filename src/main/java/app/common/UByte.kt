package app.common

/** Unsigned view of a single [Byte], compared and printed as a value from 0 to 255. */
data class UByte(val data: Byte) : Comparable<UByte> {
    /**
     * Masking makes byte -1 compare as 255, above byte 1.
     */
    override fun compareTo(other: UByte): Int =
        (this.data.toInt() and 0xFF).compareTo(other.data.toInt() and 0xFF)

    /**
     * Comparing raw bytes matches compareTo, since masking is one-to-one.
     */
    override fun equals(other: Any?): Boolean = other is UByte && this.data == other.data
    override fun hashCode(): Int = data.hashCode()
    override fun toString(): String = (data.toInt() and 0xFF).toString()
}
