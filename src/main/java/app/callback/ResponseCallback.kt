/*
 * Lets a caller receive each notified value of type T; BleClient.enableNotify passes one to the
 * connection.
 */
package app.callback

/** Receives the data a BLE characteristic notifies (the watch's replies to the app's commands). */
interface ResponseCallback<T> {
    fun onDataReceived(data: T)
}
