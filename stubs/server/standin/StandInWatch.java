/*
 * advertise registers accept as the connection interceptor for the device at mac and queues one
 * scan result whose record holds only a complete local name, so it must run before the app scans.
 * accept wraps the app's GATT callback. Each write goes to the app first. Its copied value is then
 * handled by take on a later main-looper turn and sent back as a change on ACK. take keeps the
 * upload state in image and expectedLength: 0x32 resets both, 0x33 reads the length from
 * big-endian bytes 6 to 9, 0x30 appends everything from offset 2, and 0x31 checks an unsigned byte
 * sum before installing.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stands for the tracker watch, the Bluetooth LE device the app pairs with and updates (the real
 * one cannot be had here). It works at the level of Android's BLE API as Robolectric offers it:
 * it advertises as "KW_<productId>" through ShadowBluetoothLeScanner, accepts the app's GATT
 * connection through ShadowBluetoothDevice's connection interceptor, offers the channel service of
 * ble.BleUuids (the app writes frames to COMMAND; the watch answers as notifications of ACK), and
 * takes a firmware image in the app's chunks (0x32 OTA mode, 0x33 length, 0x30 data, 0x31
 * checksum), keeping what it was sent. A complete image with the right checksum is installed and
 * reported to the backend stand-in, as the watch does over its own link.
 *
 * Answers are frames 00 &lt;command&gt; 00 00 00 01 &lt;value&gt;: the battery level for 0x13, else 0 for
 * taken and 1 for refused.
 */
public final class StandInWatch {
    static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    static final UUID COMMAND = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    static final UUID ACK = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String productId;
    public final String mac;
    private final StandInServer server;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Battery level in percent, sent in the answer to 0x13. */
    public int battery = 80;
    /** Every frame the app wrote, in order. */
    public final List<byte[]> frames = new ArrayList<>();
    /** The last firmware image installed (complete, checksum right), or null. */
    public byte[] firmware;

    private ByteArrayOutputStream image;
    private int expectedLength = -1;

    public StandInWatch(StandInServer server, String productId, String mac) {
        this.server = server;
        this.productId = productId;
        this.mac = mac;
    }

    /** The phone's Bluetooth switch, as the user sets it in the system. */
    public static void phoneBluetooth(boolean on) {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(on);
    }

    /** Starts advertising: the phone's next LE scan finds the watch. The phone's Bluetooth must be on. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        String name = "KW_" + productId;
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::accept);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[nameBytes.length + 2];
        record[0] = (byte) (nameBytes.length + 1);
        record[1] = 0x09;   // complete local name
        System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos()));
    }

    /** A new GATT client: offer the channel service, then report the link up (as the radio would, later). */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt link = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic ack = new BluetoothGattCharacteristic(ACK,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        ack.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        service.addCharacteristic(ack);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(ack);
        BluetoothGattCallback app = link.getGattCallback();
        link.setGattCallback(new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @SuppressWarnings("deprecation")
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                byte[] frame = c.getValue().clone();
                main.post(() -> {
                    byte[] answer = take(frame);
                    ack.setValue(answer);
                    app.onCharacteristicChanged(g, ack, answer);
                });
            }
        });
        main.post(() -> link.notifyConnection(mac));
    }

    /** Takes one frame from the app and returns the answer. */
    private byte[] take(byte[] frame) {
        frames.add(frame);
        int command = frame[1] & 0xFF;
        int value = 0;
        switch (command) {
            case 0x13 -> value = battery;
            case 0x32 -> { image = new ByteArrayOutputStream(); expectedLength = -1; }
            case 0x33 -> {
                if (image == null || frame.length < 10) value = 1;
                else expectedLength = readInt(frame, 6);
            }
            case 0x30 -> {
                if (image == null || expectedLength < 0) value = 1;
                else {
                    image.write(frame, 2, frame.length - 2);
                    if (image.size() > expectedLength) value = 1;
                }
            }
            case 0x31 -> {
                byte[] received = image == null ? new byte[0] : image.toByteArray();
                int sum = 0;
                for (byte b : received) sum += b & 0xFF;
                if (image == null || received.length != expectedLength || frame.length < 10 || readInt(frame, 6) != sum) value = 1;
                else {
                    firmware = received;
                    image = null;
                    server.firmwareInstalled(productId, firmware);
                }
            }
            default -> value = 1;
        }
        return new byte[]{0x00, (byte) command, 0x00, 0x00, 0x00, 0x01, (byte) value};
    }

    private static int readInt(byte[] frame, int at) {
        return (frame[at] & 0xFF) << 24 | (frame[at + 1] & 0xFF) << 16 | (frame[at + 2] & 0xFF) << 8 | (frame[at + 3] & 0xFF);
    }

    @Override public String toString() {
        return "StandInWatch " + productId + " " + mac + " frames=" + frames.size() + " firmware=" + (firmware == null ? "none" : firmware.length + " bytes");
    }

}
