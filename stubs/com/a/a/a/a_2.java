// This project's small replacement for the outside helper library, obfuscated copy (com.a.a),
// written from its callers (core/task/BleManager, BleScanner) on Android's public Bluetooth
// API. One class in two roles, as the callers use it:
// - scanner, new a_2(Context): a(e) runs a timed LE scan (BluetoothAdapter.startLeScan with the
//   callback itself), stops it after e's period and then calls e.a(); a(LeScanCallback) stops a
//   scan early; d() tells whether that scan is running.
// - connection, new a_2(Context, connectMode, autoConnect): a(c) sets the connection listener;
//   a(name, address, d) connects GATT to the address, discovers the services and hands them to
//   d; a() gives the GATT client (c_2) of this connection; e() its operation timeout in ms;
//   c() disconnects and closes. A failed attempt or a lost link (not the app's own c()) is told
//   to the listener as a(false) and broadcast as com.odenble.ACTION_BLE_DISCONNECT, or, for a
//   connection made with autoConnect (adding or resetting lamps),
//   com.odenble.ACTION_BLE_DISCONNECT_IN_ADD_OR_RESET_DEVICE with the int extra VALUE_ADDR (the
//   last address byte). With autoConnect the GATT stays open after a loss, so Android
//   reconnects it and the services are discovered and handed to d again. connectMode is not
//   used: the app always passes -1 (the default transport).
// All connection work and every callback runs on the main thread.
package com.a.a.a;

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

import com.a.a.a.a.d;
import com.a.a.a.a.e;
import com.common.lib.ble.callback.BooleanCallback;
import com.common.lib.util.log.TagLogger;

public class a_2 {
    static final String ACTION_BLE_DISCONNECT = "com.odenble.ACTION_BLE_DISCONNECT";
    static final String ACTION_BLE_DISCONNECT_IN_ADD_OR_RESET_DEVICE =
            "com.odenble.ACTION_BLE_DISCONNECT_IN_ADD_OR_RESET_DEVICE";
    static final String EXTRA_VALUE_ADDR = "VALUE_ADDR";
    static final long OPERATION_TIMEOUT_MILLIS = 5000L;

    private final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final TagLogger log = new TagLogger("[BleLib] ");

    // Scanner role.
    private e scanCallback;
    private Runnable scanEnd;

    // Connection role (touched on the main thread only).
    private final boolean autoConnect;
    private volatile BooleanCallback connectionListener;
    private d discoveryListener;
    private String address;
    private BluetoothGatt gatt;
    private boolean closed;
    private c_2 client;
    private final BluetoothGattCallback gattCallback = new GattEvents();

    public a_2(Context context) {
        this(context, -1, false);
    }

    /**
     * @param connectMode not used: the app always passes -1 (the default transport)
     * @param autoConnect passed to connectGatt; also keeps the GATT open for reconnection
     */
    public a_2(Context context, int connectMode, boolean autoConnect) {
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
    public synchronized boolean d() {
        return scanCallback != null;
    }

    /**
     * Starts an LE scan reporting to callback for its period; a running scan of this scanner is
     * stopped first. If the scan cannot start, the period ends at once (callback.a()).
     */
    public synchronized boolean a(final e callback) {
        BluetoothAdapter adapter = adapter();
        stopScan(adapter);
        if (adapter == null || !adapter.isEnabled() || !adapter.startLeScan(callback)) {
            log.error("startScan: Bluetooth is off or the scan could not start");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.a();
                }
            });
            return false;
        }
        scanCallback = callback;
        scanEnd = new Runnable() {
            @Override
            public void run() {
                synchronized (a_2.this) {
                    if (scanEnd != this) return;
                    stopScan(adapter());
                }
                callback.a();
            }
        };
        handler.postDelayed(scanEnd, callback.getScanMillis());
        return true;
    }

    /**
     * Stops this scanner's scan (the callers pass the callback it was started with); the end of
     * the period is then not reported.
     */
    public synchronized void a(BluetoothAdapter.LeScanCallback callback) {
        stopScan(adapter());
    }

    private void stopScan(BluetoothAdapter adapter) {
        if (scanEnd != null) handler.removeCallbacks(scanEnd);
        if (scanCallback != null && adapter != null) adapter.stopLeScan(scanCallback);
        scanCallback = null;
        scanEnd = null;
    }

    // ---------------------------------------------------------------- connection

    public void a(BooleanCallback listener) {
        this.connectionListener = listener;
    }

    /** Connects to the device at address (name is only logged) and discovers its services. */
    public void a(final String name, final String address, final d listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connect(name, address, listener);
            }
        });
    }

    /** The GATT client of this connection; its operations need the services discovered. */
    public synchronized c_2 a() {
        if (client == null) client = new c_2(this);
        return client;
    }

    /** The time in ms a GATT operation may take before it is reported as failed. */
    public long e() {
        return OPERATION_TIMEOUT_MILLIS;
    }

    /** Disconnects and closes the GATT; pending operations fail and no loss is reported. */
    public void c() {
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

    private void connect(String name, String address, d listener) {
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
        if (discoveryListener != null) discoveryListener.a(g.getServices());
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
        c_2 current;
        synchronized (this) {
            current = client;
        }
        if (current != null) current.failAll(reason);
    }

    private synchronized c_2 clientOrNull() {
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
                    a_2.this.onConnectionStateChange(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    a_2.this.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic ch, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    c_2 cl = clientOrNull();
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
                    c_2 cl = clientOrNull();
                    if (g == gatt && cl != null) cl.onRead(ch, copy, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    c_2 cl = clientOrNull();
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
                    c_2 cl = clientOrNull();
                    if (g == gatt && cl != null) cl.onChanged(ch, copy);
                }
            });
        }
    }
}
