/*
 * Finds watches by a Bluetooth LE scan and relays connect, notify, write and disconnect calls to
 * the per-address connection that manager holds. A scan is an Observable. Subscribing stops any
 * earlier scan, starts a new one and posts a timeout on the main thread. The scan ends on that
 * timeout, on the first match when asked, on a scan failure, or on dispose. Only one scan is
 * tracked at a time, through scanCallback, and stopScan is the single place that ends it.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import app.callback.ResponseCallback
import bluetooth.BleManager
import io.reactivex.rxjava3.core.Observable
import model.ScanDevice
import java.util.UUID

/**
 * The app's BLE client for the watch, on Android's Bluetooth LE API: scans, then talks to one
 * watch through [manager]'s GATT connections.
 */
@SuppressLint("MissingPermission")
class BleClient(@JvmField val manager: BleManager) {
    /**
     * Filled by initialize or by the first scan that finds an adapter scanner, and reused by later
     * scans.
     */
    private var scanner: BluetoothLeScanner? = null
    /**
     * The callback of the scan now running, or null; stopScan and each scan's cancel action
     * compare against it.
     */
    private var scanCallback: ScanCallback? = null
    /**
     * Bound to the main looper, so every timeout runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** Takes the adapter's LE scanner (null while Bluetooth is off; fetched again on each scan). */
    fun initialize() {
        scanner = manager.adapter?.bluetoothLeScanner
    }

    /** Watches whose name starts with [namePrefix], each once, until [timeoutMs] has passed. */
    fun startScan(timeoutMs: Int, namePrefix: String, stopOnFirst: Boolean): Observable<ScanDevice> =
        scanFor(timeoutMs, stopOnFirst) { it.startsWith(namePrefix) }

    /** Watches whose name contains [nameFilter], each once, until [timeoutMs] has passed. */
    fun scan(timeoutMs: Int, nameFilter: String, stopOnFirst: Boolean): Observable<ScanDevice> =
        scanFor(timeoutMs, stopOnFirst) { it.contains(nameFilter) }

    /**
     * Emits each matching watch once and completes after [timeoutMs], or right after the first
     * one when [stopOnFirst]; fails when the scan cannot run.
     */
    private fun scanFor(timeoutMs: Int, stopOnFirst: Boolean, matches: (String) -> Boolean): Observable<ScanDevice> =
        Observable.create { emitter ->
            stopScan()
            // The cached scanner is preferred, then the adapter's; a throw inside create reaches
            // the subscriber as onError instead of escaping.
            val leScanner = scanner ?: manager.adapter?.bluetoothLeScanner
                ?: throw IllegalStateException("Bluetooth is off or missing")
            scanner = leScanner
            // Addresses already emitted in this scan; add returns false for a repeat, so a watch
            // that advertises many times is emitted once.
            val found = HashSet<String>()
            // lateinit because the callback refers to timeout before it is assigned; it is set
            // before startScan, so no result can see it unset.
            lateinit var timeout: Runnable
            val callback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    val localName = result.scanRecord?.deviceName
                    // A throw while reading the device name becomes null. The advertised name is
                    // preferred: a record name of W1 and a device name of Watch give the name W1.
                    // With neither name the result is skipped.
                    val deviceName = runCatching { result.device.name }.getOrNull() ?: localName
                    val name = localName ?: deviceName ?: return
                    if (!matches(name) || !found.add(result.device.address)) return
                    emitter.onNext(ScanDevice(result.device.address, name, localName, deviceName))
                    // Running the timeout directly ends the scan at once: it removes the posted
                    // copy, stops the scan and completes.
                    if (stopOnFirst) timeout.run()
                }

                override fun onScanFailed(errorCode: Int) {
                    // The pending timeout is removed first, so it cannot call onComplete after the
                    // error; tryOnError does nothing if the subscriber is already gone.
                    handler.removeCallbacks(timeout)
                    stopScan()
                    emitter.tryOnError(IllegalStateException("BLE scan failed: $errorCode"))
                }
            }
            timeout = Runnable {
                handler.removeCallbacks(timeout)
                stopScan()
                emitter.onComplete()
            }
            // On dispose, the scan is stopped only while this callback is still the current one,
            // so disposing an older subscription never stops a newer scan.
            emitter.setCancellable {
                handler.removeCallbacks(timeout)
                if (scanCallback === callback) stopScan()
            }
            // Stored before startScan, so a stopScan from any path can find this scan.
            scanCallback = callback
            handler.postDelayed(timeout, timeoutMs.toLong())
            leScanner.startScan(callback)
        }

    /** Stops a running scan; nothing happens when none runs or Bluetooth went off. */
    fun stopScan() {
        // The field is cleared before stopping, so a second call does nothing; runCatching absorbs
        // the throw when Bluetooth has gone off.
        val callback = scanCallback ?: return
        scanCallback = null
        runCatching { scanner?.stopScan(callback) }
    }

    fun connect(mac: String): Observable<String> = manager.getConnection(mac).connect()

    fun enableNotify(mac: String, service: UUID, characteristic: UUID, response: ResponseCallback<ByteArray>): Observable<String> =
        manager.getConnection(mac).enableNotify(service, characteristic, response)

    fun write(mac: String, service: UUID, characteristic: UUID, data: ByteArray): Observable<String> =
        manager.getConnection(mac).write(service, characteristic, data)

    fun disconnect(mac: String) {
        manager.getConnection(mac).disconnect()
    }

    fun removeConnection(mac: String) {
        manager.removeConnection(mac)
    }
}
