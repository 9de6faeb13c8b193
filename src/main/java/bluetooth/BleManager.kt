/*
 * Wraps Android GATT client calls in RxJava Observables. BleManager keeps one BleConnection per
 * address string, and each connection owns one BluetoothGatt. Each connection sends the system's
 * callbacks back to whoever waits: connectEmitter for connect, the pending map for descriptor and
 * characteristic writes, and notifyCallbacks for incoming notifications. The order is connect,
 * then enableNotify on the reply characteristic, then write. enableNotify and write throw when no
 * client exists. A dropped link or disconnect() fails every waiting emitter.
 */
package bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import app.ble.PacketUtils
import app.callback.ResponseCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.IOException
import java.util.UUID

/**
 * Holds the phone's Bluetooth adapter and one GATT connection per watch address. One manager is
 * shared by the BLE screens through [instance].
 */
class BleManager(context: Context) {
    /**
     * The application context, so the shared manager does not hold an activity.
     */
    val context: Context = context.applicationContext

    /** The phone's Bluetooth adapter, or null when the phone has none. */
    val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    /**
     * Keyed by the address text exactly as given, so the same watch in lower and upper case would
     * give two entries.
     */
    private val connections = HashMap<String, BleConnection>()

    /** The connection to the watch at [mac], created (not yet connected) on first use. */
    fun getConnection(mac: String): BleConnection =
        synchronized(connections) { connections.getOrPut(mac) { BleConnection(this, mac) } }

    /** Closes the connection to [mac] and forgets it. */
    fun removeConnection(mac: String) {
        // The entry is removed under the lock, and disconnect runs after the lock is released. An
        // unknown address does nothing.
        synchronized(connections) { connections.remove(mac) }?.disconnect()
    }

    companion object {
        /**
         * Volatile, so the instance written inside the lock is seen by threads that read it
         * outside the lock.
         */
        @Volatile
        var instance: BleManager? = null

        /**
         * Double-checked: the first call builds the manager, and later calls return it and ignore
         * their context.
         */
        fun getInstance(context: Context): BleManager? {
            if (instance == null) {
                synchronized(BleManager::class.java) {
                    if (instance == null) {
                        instance = BleManager(context)
                    }
                }
            }
            return instance
        }
    }
}

/**
 * One GATT connection. connect, enableNotify and write each answer with an Observable that emits
 * once and completes when the watch has confirmed the step, or fails when it has not.
 */
@SuppressLint("MissingPermission")
class BleConnection(private val manager: BleManager, val mac: String) {
    private var gatt: BluetoothGatt? = null
    /**
     * Set by connect and consumed once by onServicesDiscovered. Clearing it there makes a later
     * discovery result do nothing.
     */
    private var connectEmitter: ObservableEmitter<String>? = null
    /**
     * One waiting emitter per characteristic UUID, shared by enableNotify and write. A second
     * operation on the same UUID replaces the first entry, so keep one operation per
     * characteristic in flight.
     */
    private val pending = HashMap<UUID, ObservableEmitter<String>>()
    /**
     * Entries are never removed here, so a listener stays in place across reconnects of this
     * object.
     */
    private val notifyCallbacks = HashMap<UUID, ResponseCallback<ByteArray>>()

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Characteristics can only be looked up after service discovery, so connect emits from
            // onServicesDiscovered rather than here.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                if (!gatt.discoverServices()) {
                    connectEmitter?.tryOnError(IOException("discoverServices failed: $mac"))
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Any drop, whatever its status, fails the connect and every pending operation,
                // then closes this client.
                val error = IOException("disconnected from $mac (status $status)")
                connectEmitter?.tryOnError(error)
                failPending(error)
                gatt.close()
                // The field is cleared only if it still holds this client, so a newer client set
                // by connect is kept.
                if (this@BleConnection.gatt === gatt) this@BleConnection.gatt = null
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val emitter = connectEmitter ?: return
            connectEmitter = null
            if (status == BluetoothGatt.GATT_SUCCESS) {
                emitter.onNext(mac)
                emitter.onComplete()
            } else {
                emitter.tryOnError(IOException("service discovery failed: $mac (status $status)"))
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Only enableNotify writes a descriptor, and its entry is keyed by the descriptor's
            // characteristic. It completes with the address.
            complete(descriptor.characteristic.uuid, status, mac)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // The frame just written is read back and reported as hex. A null value counts as zero
            // bytes.
            @Suppress("DEPRECATION")
            complete(characteristic.uuid, status, PacketUtils.toHexString(characteristic.value ?: ByteArray(0)))
        }

        // Also reached on API 33+, whose 3-argument form calls this one by default.
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            val value = characteristic.value ?: return
            // The listener is looked up under the lock but called after it is released.
            // Notifications with no listener are dropped.
            synchronized(notifyCallbacks) { notifyCallbacks[characteristic.uuid] }?.onDataReceived(value)
        }
    }

    /**
     * Shared end of both write callbacks. It reports success with value, or an IOException
     * carrying the GATT status. A callback with no waiting emitter is ignored.
     */
    private fun complete(uuid: UUID, status: Int, value: String) {
        val emitter = synchronized(pending) { pending.remove(uuid) } ?: return
        if (status == BluetoothGatt.GATT_SUCCESS) {
            emitter.onNext(value)
            emitter.onComplete()
        } else {
            emitter.tryOnError(IOException("GATT write on $uuid failed (status $status)"))
        }
    }

    private fun failPending(error: Throwable) {
        // Copies and clears under the lock, then reports outside it. tryOnError skips subscribers
        // that have already disposed.
        val emitters = synchronized(pending) { pending.values.toList().also { pending.clear() } }
        emitters.forEach { it.tryOnError(error) }
    }

    /**
     * Throws IOException when there is no client or when the service or characteristic is absent.
     * Inside Observable.create, such a throw reaches the subscriber as onError.
     */
    private fun characteristic(service: UUID, characteristic: UUID): BluetoothGattCharacteristic {
        val gatt = gatt ?: throw IOException("not connected: $mac")
        return gatt.getService(service)?.getCharacteristic(characteristic)
            ?: throw IOException("characteristic $characteristic not found on $mac")
    }

    /** Connects and discovers the watch's services; emits the address when done. */
    fun connect(): Observable<String> = Observable.create { emitter ->
        val adapter = manager.adapter ?: throw IOException("no Bluetooth adapter")
        // Observable.create runs this block again for every subscription. Any earlier client is
        // closed first, and the emitter is stored before connectGatt so an early callback finds
        // it.
        gatt?.close()
        connectEmitter = emitter
        // An address not in upper-case, colon-separated form makes getRemoteDevice throw, which
        // reaches the subscriber as onError.
        val device = adapter.getRemoteDevice(mac)
        // autoConnect false makes a direct connection attempt, and TRANSPORT_LE keeps dual-mode
        // devices on BLE.
        gatt = device.connectGatt(manager.context, false, callback, BluetoothDevice.TRANSPORT_LE)
            ?: throw IOException("connectGatt failed: $mac")
    }

    /** Subscribes to [characteristic]'s notifications; each one is passed to [response]. */
    fun enableNotify(service: UUID, characteristic: UUID, response: ResponseCallback<ByteArray>): Observable<String> =
        Observable.create { emitter ->
            val gatt = gatt ?: throw IOException("not connected: $mac")
            // The listener is registered before notifications are switched on, so the first
            // notification already finds it.
            val target = characteristic(service, characteristic)
            synchronized(notifyCallbacks) { notifyCallbacks[characteristic] = response }
            // This only tells the local stack to deliver notifications. The watch starts sending
            // them once its CLIENT_CONFIG descriptor is written below.
            if (!gatt.setCharacteristicNotification(target, true)) throw IOException("notification not enabled: $characteristic")
            val descriptor = target.getDescriptor(CLIENT_CONFIG)
            // With no configuration descriptor there is nothing to write, so the step completes at
            // once with the address.
            if (descriptor == null) {
                emitter.onNext(mac)
                emitter.onComplete()
                return@create
            }
            synchronized(pending) { pending[characteristic] = emitter }
            @Suppress("DEPRECATION")
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            @Suppress("DEPRECATION")
            if (!gatt.writeDescriptor(descriptor)) {
                // A refused write, for example while another GATT operation is still running,
                // drops the entry so no later callback completes this emitter.
                synchronized(pending) { pending.remove(characteristic) }
                throw IOException("descriptor write refused: $characteristic")
            }
        }

    /** Writes [data] to [characteristic]; emits the frame as hex when the watch has taken it. */
    fun write(service: UUID, characteristic: UUID, data: ByteArray): Observable<String> = Observable.create { emitter ->
        val gatt = gatt ?: throw IOException("not connected: $mac")
        val target = characteristic(service, characteristic)
        // Registered before writeCharacteristic, because onCharacteristicWrite can arrive on
        // another thread straight away.
        synchronized(pending) { pending[characteristic] = emitter }
        // The default write type asks the watch for a write response, so onCharacteristicWrite
        // means the watch took the frame.
        target.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        @Suppress("DEPRECATION")
        target.value = data
        @Suppress("DEPRECATION")
        if (!gatt.writeCharacteristic(target)) {
            synchronized(pending) { pending.remove(characteristic) }
            throw IOException("write refused: $characteristic")
        }
    }

    /** Drops the link and releases the GATT client; does nothing when not connected. */
    fun disconnect() {
        val gatt = gatt ?: return
        // Cleared first, so calls made meanwhile fail with "not connected" instead of reaching a
        // closing client.
        this.gatt = null
        gatt.disconnect()
        // close straight after disconnect stops further callbacks, so no STATE_DISCONNECTED event
        // follows. The emitters are failed below instead.
        gatt.close()
        connectEmitter?.tryOnError(IOException("disconnected: $mac"))
        connectEmitter = null
        failPending(IOException("disconnected: $mac"))
    }

    companion object {
        /** Client Characteristic Configuration descriptor, written to turn notifications on. */
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
