// This project's small replacement for the outside helper library (com.common.lib), written
// from its callers (core/task/BleManager, BleScanner) on Android's public Bluetooth API. One
// class in two roles, as the callers use it:
// - scanner, new BleConnection(Context): startScan(callback) runs a timed LE scan
//   (BluetoothAdapter.startLeScan with the callback itself), stops it after the callback's period
//   and then calls its onScanTimeout(); stopScan(LeScanCallback) stops a scan early; isScanning()
//   tells whether that scan is running.
// - connection, new BleConnection(Context, connectMode, autoConnect): setConnectionListener sets
//   the connection listener; connect(name, address, callback) connects GATT to the address,
//   discovers the services and hands them to the callback; getGattClient() gives the GATT client
//   of this connection; getOperationTimeout() its operation timeout in ms; disconnect()
//   disconnects and closes. A failed attempt or a lost link (not the app's own disconnect()) is
//   told to the listener as onResult(false) and broadcast as com.odenble.ACTION_BLE_DISCONNECT,
//   or, for a connection made with autoConnect (adding or resetting lamps),
//   com.odenble.ACTION_BLE_DISCONNECT_IN_ADD_OR_RESET_DEVICE with the int extra VALUE_ADDR (the
//   last address byte). With autoConnect the GATT stays open after a loss, so Android
//   reconnects it and the services are discovered and handed to the callback again. connectMode
//   is not used: the app always passes -1 (the default transport).
// All connection work and every callback runs on the main thread.
package com.common.lib.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.lib.ble.callback.BooleanCallback;
import com.common.lib.ble.callback.ServiceDiscoveryCallback;
import com.common.lib.ble.callback.TimedScanCallback;
import com.common.lib.util.log.TagLogger;

public class BleConnection {
    static final String ACTION_BLE_DISCONNECT = "com.odenble.ACTION_BLE_DISCONNECT";
    static final String ACTION_BLE_DISCONNECT_IN_ADD_OR_RESET_DEVICE =
            "com.odenble.ACTION_BLE_DISCONNECT_IN_ADD_OR_RESET_DEVICE";
    static final String EXTRA_VALUE_ADDR = "VALUE_ADDR";
    static final long OPERATION_TIMEOUT_MILLIS = 5000L;

    private final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final TagLogger log = new TagLogger("[BleLib] ");

    // Scanner role.
    private TimedScanCallback scanCallback;
    private Runnable scanEnd;

    // Connection role (touched on the main thread only).
    private final boolean autoConnect;
    private volatile BooleanCallback connectionListener;
    private ServiceDiscoveryCallback discoveryListener;
    private String address;
    private BluetoothGatt gatt;
    private boolean closed;
    private GattClient client;
    private final BluetoothGattCallback gattCallback = new GattEvents();

    public BleConnection(Context context) {
        this(context, -1, false);
    }

    /**
     * @param connectMode not used: the app always passes -1 (the default transport)
     * @param autoConnect passed to connectGatt; also keeps the GATT open for reconnection
     */
    public BleConnection(Context context, int connectMode, boolean autoConnect) {
        this.context = context;
        this.autoConnect = autoConnect;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null ? adapter : BluetoothAdapter.getDefaultAdapter();
    }

    // ---------------------------------------------------------------- scanner

    /** Whether a timed scan of this scanner is running (BleScanner.isEnabled, the scan toggle). */
    public synchronized boolean isScanning() {
        return scanCallback != null;
    }

    /**
     * Starts an LE scan reporting to callback for its period; a running scan of this scanner is
     * stopped first. If the scan cannot start, the period ends at once (callback.onScanTimeout()).
     */
    public synchronized boolean startScan(final TimedScanCallback callback) {
        BluetoothAdapter adapter = adapter();
        stopScan(adapter);
        if (adapter == null || !adapter.isEnabled() || !adapter.startLeScan(callback)) {
            log.error("startScan: Bluetooth is off or the scan could not start");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanTimeout();
                }
            });
            return false;
        }
        scanCallback = callback;
        scanEnd = new Runnable() {
            @Override
            public void run() {
                synchronized (BleConnection.this) {
                    if (scanEnd != this) return;
                    stopScan(adapter());
                }
                callback.onScanTimeout();
            }
        };
        handler.postDelayed(scanEnd, callback.getScanMillis());
        return true;
    }

    /**
     * Stops this scanner's scan (the callers pass the callback it was started with); the end of
     * the period is then not reported.
     */
    public synchronized void stopScan(BluetoothAdapter.LeScanCallback callback) {
        stopScan(adapter());
    }

    private void stopScan(BluetoothAdapter adapter) {
        if (scanEnd != null) handler.removeCallbacks(scanEnd);
        if (scanCallback != null && adapter != null) adapter.stopLeScan(scanCallback);
        scanCallback = null;
        scanEnd = null;
    }

    // ---------------------------------------------------------------- connection

    public void setConnectionListener(BooleanCallback listener) {
        this.connectionListener = listener;
    }

    /** Connects to the device at address (name is only logged) and discovers its services. */
    public void connect(final String name, final String address, final ServiceDiscoveryCallback listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectOnMainThread(name, address, listener);
            }
        });
    }

    /** The GATT client of this connection; its operations need the services discovered. */
    public synchronized GattClient getGattClient() {
        if (client == null) client = new GattClient(this);
        return client;
    }

    /** The time in ms a GATT operation may take before it is reported as failed. */
    public long getOperationTimeout() {
        return OPERATION_TIMEOUT_MILLIS;
    }

    /** Disconnects and closes the GATT; pending operations fail and no loss is reported. */
    public void disconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                closed = true;
                BluetoothGatt g = gatt;
                gatt = null;
                if (g != null) {
                    log.info("disconnect " + address);
                    g.disconnect();
                    g.close();
                }
                failOperations("disconnected");
            }
        });
    }

    /** The connected GATT, or null. Main thread. */
    BluetoothGatt gatt() {
        return gatt;
    }

    private void connectOnMainThread(String name, String address, ServiceDiscoveryCallback listener) {
        if (closed) return;
        this.address = address;
        this.discoveryListener = listener;
        log.info("connect " + name + " " + address);
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) {
            log.error("connect: Bluetooth is off");
            onLost(false);
            return;
        }
        BluetoothDevice device;
        try {
            device = adapter.getRemoteDevice(address);
        } catch (IllegalArgumentException ex) {
            log.error("connect: bad address " + address);
            onLost(false);
            return;
        }
        BluetoothGatt g = device.connectGatt(context, autoConnect, gattCallback);
        if (g == null) {
            log.error("connect: connectGatt failed");
            onLost(false);
            return;
        }
        gatt = g;
    }

    private void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        if (g != gatt) return;
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            log.info("connected " + address + ", discovering services");
            if (!g.discoverServices()) {
                log.error("discoverServices could not start");
                onLost(true);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            log.info("link lost " + address + ", status " + status);
            onLost(true);
        }
    }

    private void onServicesDiscovered(BluetoothGatt g, int status) {
        if (g != gatt) return;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            log.error("service discovery failed, status " + status);
            onLost(true);
            return;
        }
        if (discoveryListener != null) discoveryListener.onServicesDiscovered(g.getServices());
    }

    /** A failed attempt or a lost link: fail what is pending, tell the listener and broadcast. */
    private void onLost(boolean hadGatt) {
        failOperations("link lost");
        if (hadGatt && gatt != null && !autoConnect) {
            gatt.close();
            gatt = null;
        }
        Intent intent;
        if (autoConnect) {
            intent = new Intent(ACTION_BLE_DISCONNECT_IN_ADD_OR_RESET_DEVICE);
            intent.putExtra(EXTRA_VALUE_ADDR, lastAddressByte());
        } else {
            intent = new Intent(ACTION_BLE_DISCONNECT);
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        BooleanCallback listener = connectionListener;
        if (listener != null) listener.onResult(false);
    }

    private int lastAddressByte() {
        try {
            return Integer.parseInt(address.substring(address.length() - 2), 16);
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private void failOperations(String reason) {
        GattClient current;
        synchronized (this) {
            current = client;
        }
        if (current != null) current.failAll(reason);
    }

    private synchronized GattClient clientOrNull() {
        return client;
    }

    /**
     * Android's GATT events, moved to the main thread. Values are taken when the event arrives,
     * because the stack may overwrite a characteristic's value with the next one.
     */
    private final class GattEvents extends BluetoothGattCallback {
        private void post(Runnable r) {
            handler.post(r);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            post(new Runnable() {
                @Override
                public void run() {
                    BleConnection.this.onConnectionStateChange(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    BleConnection.this.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic ch, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    GattClient cl = clientOrNull();
                    if (g == gatt && cl != null) cl.onWritten(ch, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            read(g, ch, ch.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            read(g, ch, value, status);
        }

        private void read(final BluetoothGatt g, final BluetoothGattCharacteristic ch, byte[] value, final int status) {
            final byte[] copy = value == null ? null : value.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    GattClient cl = clientOrNull();
                    if (g == gatt && cl != null) cl.onRead(ch, copy, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    GattClient cl = clientOrNull();
                    if (g == gatt && cl != null) cl.onDescriptorWritten(descriptor, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            changed(g, ch, ch.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            changed(g, ch, value);
        }

        private void changed(final BluetoothGatt g, final BluetoothGattCharacteristic ch, byte[] value) {
            final byte[] copy = value == null ? null : value.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    GattClient cl = clientOrNull();
                    if (g == gatt && cl != null) cl.onChanged(ch, copy);
                }
            });
        }
    }
}
