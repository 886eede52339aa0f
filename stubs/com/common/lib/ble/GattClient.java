// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers (core/task/BleManager) on Android's public Bluetooth API: the GATT client of
// one connection (com.common.lib.ble.BleConnection.getGattClient()). Android runs one GATT
// operation at a time, so the operations are queued and run ONE after the other; each waits for
// its answer (onCharacteristicWrite / onCharacteristicRead / onDescriptorWrite) or for the
// operation timeout, and its result goes to its CharacteristicCallback on the main thread:
// - write(value, characteristic, cb): write value (cb may be null); cb.onSuccess(characteristic)
//   when done;
// - read(characteristic, cb): cb.onSuccess(characteristic) with the value read in it;
// - enableNotification(characteristic, cb): subscribe to notifications
//   (setCharacteristicNotification plus the 0x2902 descriptor write; the app only calls it for a
//   characteristic with PROPERTY_NOTIFY and that descriptor); from then on every value the
//   device notifies on that characteristic goes to cb.onSuccess(characteristic);
// - setOperationTimeout(timeoutMillis): the operation timeout.
// A failed, refused or timed-out operation, and what is pending when the link goes, reach
// cb.onFailure(BleError error).
package com.common.lib.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;

import com.common.lib.ble.callback.CharacteristicCallback;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GattClient {
    /** The Client Characteristic Configuration descriptor. */
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int WRITE = 0;
    private static final int READ = 1;
    private static final int NOTIFY = 2;

    private final BleConnection connection;
    private final Handler handler;

    // Main thread only.
    private final ArrayDeque<Operation> queue = new ArrayDeque<>();
    private Operation current;
    private long timeoutMillis = BleConnection.OPERATION_TIMEOUT_MILLIS;
    private final Map<UUID, CharacteristicCallback> notifyCallbacks = new HashMap<>();

    GattClient(BleConnection connection) {
        this.connection = connection;
        this.handler = connection.handler;
    }

    /** Writes value to characteristic; cb (may be null) hears when the device has taken it. */
    public void write(byte[] value, BluetoothGattCharacteristic characteristic, CharacteristicCallback cb) {
        enqueue(new Operation(WRITE, characteristic, value == null ? new byte[0] : value.clone(), cb));
    }

    /** Reads characteristic; cb gets it with the value read. */
    public void read(BluetoothGattCharacteristic characteristic, CharacteristicCallback cb) {
        enqueue(new Operation(READ, characteristic, null, cb));
    }

    /** Subscribes to notifications of characteristic; cb gets each notified value. */
    public void enableNotification(BluetoothGattCharacteristic characteristic, CharacteristicCallback cb) {
        enqueue(new Operation(NOTIFY, characteristic, null, cb));
    }

    /** Sets the time an operation may take before it fails with a timeout. */
    public void setOperationTimeout(final long timeoutMillis) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GattClient.this.timeoutMillis = timeoutMillis;
            }
        });
    }

    private void enqueue(final Operation op) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                queue.add(op);
                next();
            }
        });
    }

    private void next() {
        if (current != null || queue.isEmpty()) return;
        final Operation op = queue.poll();
        current = op;
        BluetoothGatt gatt = connection.gatt();
        if (gatt == null) {
            finish(op, new BleError(BleError.NOT_CONNECTED, "not connected"));
            return;
        }
        if (op.characteristic == null) {
            finish(op, new BleError(BleError.NOT_STARTED, "no characteristic"));
            return;
        }
        boolean started;
        switch (op.type) {
            case WRITE:
                op.characteristic.setValue(op.value);
                started = gatt.writeCharacteristic(op.characteristic);
                break;
            case READ:
                started = gatt.readCharacteristic(op.characteristic);
                break;
            default:
                notifyCallbacks.put(op.characteristic.getUuid(), op.callback);
                if (!gatt.setCharacteristicNotification(op.characteristic, true)) {
                    started = false;
                    break;
                }
                BluetoothGattDescriptor cccd = op.characteristic.getDescriptor(CCCD);
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                started = gatt.writeDescriptor(cccd);
                break;
        }
        if (!started) {
            finish(op, new BleError(BleError.NOT_STARTED,
                    opName(op.type) + " " + op.characteristic.getUuid() + " could not start"));
            return;
        }
        op.timeout = new Runnable() {
            @Override
            public void run() {
                finish(op, new BleError(BleError.TIMEOUT,
                        opName(op.type) + " " + op.characteristic.getUuid() + " timed out"));
            }
        };
        handler.postDelayed(op.timeout, timeoutMillis);
    }

    /** Ends op (if it is still the running one), reports its result and starts the next. */
    private void finish(Operation op, BleError error) {
        if (current != op) return;
        current = null;
        if (op.timeout != null) handler.removeCallbacks(op.timeout);
        if (error != null) {
            connection.log.error(error.toString());
            if (op.type == NOTIFY && op.characteristic != null) notifyCallbacks.remove(op.characteristic.getUuid());
            if (op.callback != null) op.callback.onFailure(error);
        } else if (op.type != NOTIFY && op.callback != null) {
            op.callback.onSuccess(op.characteristic);
        }
        next();
    }

    private static boolean same(BluetoothGattCharacteristic a, BluetoothGattCharacteristic b) {
        return a == b || (a != null && b != null && a.getUuid().equals(b.getUuid()));
    }

    private static BleError statusError(int type, int status) {
        return new BleError(status, opName(type) + " failed, GATT status " + status);
    }

    private static String opName(int type) {
        return type == WRITE ? "write" : type == READ ? "read" : "enable notification";
    }

    // ---- answers from the stack, on the main thread (BleConnection moves them there)

    void onWritten(BluetoothGattCharacteristic characteristic, int status) {
        Operation op = current;
        if (op == null || op.type != WRITE || !same(op.characteristic, characteristic)) return;
        finish(op, status == BluetoothGatt.GATT_SUCCESS ? null : statusError(WRITE, status));
    }

    void onRead(BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        Operation op = current;
        if (op == null || op.type != READ || !same(op.characteristic, characteristic)) return;
        if (status == BluetoothGatt.GATT_SUCCESS && value != null) op.characteristic.setValue(value);
        finish(op, status == BluetoothGatt.GATT_SUCCESS ? null : statusError(READ, status));
    }

    void onDescriptorWritten(BluetoothGattDescriptor descriptor, int status) {
        Operation op = current;
        if (op == null || op.type != NOTIFY || !CCCD.equals(descriptor.getUuid())
                || !same(op.characteristic, descriptor.getCharacteristic())) return;
        finish(op, status == BluetoothGatt.GATT_SUCCESS ? null : statusError(NOTIFY, status));
    }

    void onChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
        CharacteristicCallback cb = notifyCallbacks.get(characteristic.getUuid());
        if (cb == null) return;
        if (value != null) characteristic.setValue(value);
        cb.onSuccess(characteristic);
    }

    /** The link went: every pending operation fails. Main thread. */
    void failAll(String reason) {
        Operation op = current;
        if (op != null) {
            current = null;
            if (op.timeout != null) handler.removeCallbacks(op.timeout);
            queue.addFirst(op);
        }
        while (!queue.isEmpty()) {
            Operation pending = queue.poll();
            if (pending.callback != null) {
                pending.callback.onFailure(new BleError(BleError.NOT_CONNECTED,
                        opName(pending.type) + " dropped: " + reason));
            }
        }
    }

    private static final class Operation {
        final int type;
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;
        final CharacteristicCallback callback;
        Runnable timeout;

        Operation(int type, BluetoothGattCharacteristic characteristic, byte[] value, CharacteristicCallback callback) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
            this.callback = callback;
        }
    }
}
