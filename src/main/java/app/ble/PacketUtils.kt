package app.ble

/** Formatting of BLE packets for the action log. */
object PacketUtils {
    /** Bytes as upper-case hex pairs separated by spaces, e.g. "13 00 0A". */
    @JvmStatic
    fun toHexString(data: ByteArray): String = data.joinToString(" ") { String.format("%02X", it) }
}
