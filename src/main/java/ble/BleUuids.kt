/*
 * Fixed channel identifiers, parsed once into UUID objects. They are meant as the service and
 * characteristic arguments of GATT lookups such as BleConnection.write and enableNotify.
 */
package ble

import java.util.UUID

/**
 * The watch's BLE channel: the app writes command frames to the COMMAND characteristic and gets
 * the watch's replies as notifications of the ACK characteristic. These vendor-range 16-bit UUIDs
 * are the ones the app and the stand-in watch agree on.
 */
object BleUuids {
    val UUID_SERVICE_CHANNEL: UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb")
    val UUID_CHARACTERISTIC_CHANNEL_COMMAND: UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
    val UUID_CHARACTERISTIC_CHANNEL_ACK: UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")
}
