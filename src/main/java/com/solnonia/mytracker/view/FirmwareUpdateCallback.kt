/*
 * Drives a firmware-update exchange with a Bluetooth device as a state machine keyed on
 * activity.commandCode: each response is handled by the branch for the command that produced it,
 * which then sets the next code and calls activity.sendNextPacket. The shown order is 0x13, then
 * 0x32, then 0x33, then repeated 0x30 packets, ending with 0x31. All progress, flags and the timer
 * live on the SearchBLEDeviceActivity, so this callback keeps no state of its own. In every branch
 * except 0x13 and 0x32, byte 6 of the reply is a status where zero means success and anything else
 * logs the reply and shows otaErrorStatus.
 */
package com.solnonia.mytracker.view

import app.callback.ResponseCallback
import app.listener.ProgressUpdateRunnable
import app.listener.SearchDeviceRunnable
import app.logging.Logger
import app.ble.PacketUtils
import kotlin.math.ceil
import kotlin.math.floor

class FirmwareUpdateCallback(private val activity: SearchBLEDeviceActivity) : ResponseCallback<ByteArray> {
    override fun onDataReceived(data: ByteArray) {
        // The branch is picked by the code set before the last send, so commandCode must be
        // updated before each sendNextPacket call.
        when (activity.commandCode) {
            0x13 -> { // 搜尋裝置時觸發
                PacketUtils.toHexString(data)
                if (activity.searchSucceeded) {
                    // Byte 6 is read as a signed byte, so 0x1E gives 30 (low) and 0x9C gives -100
                    // (also low); replies shorter than 7 bytes throw
                    // ArrayIndexOutOfBoundsException.
                    activity.lowBattery = data[6].toInt() <= 30
                    // Stops the search timeout because a device has answered.
                    activity.timeoutTimer.cancel()
                    activity.runOnUiThread(SearchDeviceRunnable(activity, 1))

                } else {
                    activity.commandCode = 0x32
                    activity.sendNextPacket()
                }
            }
            0x32 -> { // 回收到進入 OTA mode 後
                val responsePacketHex: String = PacketUtils.toHexString(data)
                // The reply is not inspected here, so any answer to 0x32 moves on to 0x33.
                activity.commandCode = 0x33
                activity.sendNextPacket()
            }
            0x30 -> { // 開始更新韌體
                val responsePacketHex: String = PacketUtils.toHexString(data)
                if (data[6].toInt() == 0) {
                    val receivedBytes = activity.packetCount
                    val fileSize = activity.progress
                    val totalPartitions = ceil(fileSize) // 總共需要分成幾個 partition
                    // For example, packetCount 3 and progress 9.2 give ceil 10, then 3 / 10 * 100
                    // = 30.0, shown as 30.
                    val percentage = (receivedBytes / totalPartitions) * 100
                    // A zero partition count with a nonzero packet count gives Infinity and takes
                    // the error path.
                    if (!floor(percentage).isInfinite()) {
                        activity.progressValue = floor(percentage)
                        // Both UI updates are posted with runOnUiThread, so this callback does not
                        // touch views from its own thread.
                        activity.runOnUiThread { activity.binding.tvOTAStatus.text = String.format(" %d %% 已下載", floor(percentage).toInt()) }
                        val roundedPercentage: Int = floor(percentage).toInt() // 無條件捨去
                        activity.runOnUiThread(ProgressUpdateRunnable(activity, roundedPercentage))
                        // Keeps sending 0x30 data packets until sentOffset reaches fileSize; after
                        // that the next send uses 0x31.
                        if (activity.sentOffset >= activity.fileSize) {
                            activity.commandCode = 0x31
                        }
                        activity.sendNextPacket()
                    } else {
                        val responsePacketHex: String = PacketUtils.toHexString(data)
                        Logger.log("韌體更新失敗 ACK 0x30= ${responsePacketHex} ")
                        SearchBLEDeviceActivity.logList.add("ACK 0x30 onSuccess= ${PacketUtils.toHexString(data)}")

                        activity.setStatusText(activity.otaErrorStatus)
                    }
                } else {
                    val responsePacketHex: String = PacketUtils.toHexString(data)
                    Logger.log("韌體更新失敗 ACK 0x30= ${responsePacketHex} ")
                    SearchBLEDeviceActivity.logList.add("ACK 0x30 onSuccess= ${PacketUtils.toHexString(data)}")

                    activity.setStatusText(activity.otaErrorStatus)
                }
            }
            0x31 -> { // 韌體更新結束
                val responsePacketHex: String = PacketUtils.toHexString(data)
                if (data[6].toInt() == 0) {
                    Logger.logs.clear()
                    // isFinished is set before the disconnect, so any code that reacts to the
                    // disconnect already sees the finished state.
                    activity.isFinished = true
                    activity.mClient.disconnect(activity.macAddress)
                    activity.runOnUiThread(SearchDeviceRunnable(activity, 2))
                } else {
                    // Clears isFinished so a failed final acknowledgment is not treated as a
                    // completed update.
                    activity.isFinished = false
                    val responsePacketHex: String = PacketUtils.toHexString(data)
                    Logger.log("韌體更新失敗 ACK 0x31= $responsePacketHex ")
                    SearchBLEDeviceActivity.logList.add("ACK 0x31 onSuccess= ${PacketUtils.toHexString(data)}")

                    activity.setStatusText(activity.otaErrorStatus)
                }
            }
            0x33 -> { // 回收到進入韌體更新後
                val responsePacketHex: String = PacketUtils.toHexString(data)
                if (data[6].toInt() == 0) {
                    // A zero status on 0x33 moves on to the data-transfer phase.
                    activity.commandCode = 0x30
                    activity.sendNextPacket()
                } else {
                    val responsePacketHex: String = PacketUtils.toHexString(data)
                    Logger.log("韌體更新失敗 ACK 0x33= ${responsePacketHex} ")
                    SearchBLEDeviceActivity.logList.add("ACK 0x33 onSuccess= ${PacketUtils.toHexString(data)}")

                    activity.setStatusText(activity.otaErrorStatus)
                }
            }
        }
    }
}
