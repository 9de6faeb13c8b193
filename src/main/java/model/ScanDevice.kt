package model

/**
 * A watch found by a BLE scan (AddNewDeviceSearchBleActivity imports it as BleDevice). mac is the
 * device address, localName the name it advertises (e.g. "KW_<id>"), deviceName its name as the
 * system knows it (the advertised one when the system has none), name the one the filter matched.
 */
data class ScanDevice(
    val mac: String?,
    val name: String?,
    val localName: String?,
    val deviceName: String?
)
