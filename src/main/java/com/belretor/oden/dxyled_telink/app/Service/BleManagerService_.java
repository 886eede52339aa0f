/*
 * Connects each broadcast action to the matching handler in BleManagerService through its own
 * receiver, and moves scan handling onto a background queue. onCreate registers all eight
 * receivers and fills prefs before the base onCreate runs, because the base reads prefs in
 * initService. onDestroy unregisters all eight before the base onDestroy, which ends the process.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.belretor.oden.dxyled_telink.core.AppPrefs;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 蓝牙服务类
 * 
 */
public final class BleManagerService_ extends BleManagerService {
    /**
     * Each filter and receiver pair below handles one action, and the receiver only forwards to a
     * single handler.
     */
    private final IntentFilter autoConnectFilter = new IntentFilter();
    private final BroadcastReceiver autoConnectReceiver = new AutoConnectReceiver(this);
    private final IntentFilter stopAutoConnectFilter = new IntentFilter();
    private final BroadcastReceiver stopAutoConnectReceiver = new StopAutoConnectReceiver(this);
    private final IntentFilter disconnectClearFilter = new IntentFilter();
    private final BroadcastReceiver disconnectClearReceiver = new DisconnectClearReceiver(this);
    private final IntentFilter stopScanFilter = new IntentFilter();
    private final BroadcastReceiver stopScanReceiver = new StopScanReceiver(this);
    private final IntentFilter groupSyncFilter = new IntentFilter();
    private final BroadcastReceiver groupSyncReceiver = new GroupSyncReceiver(this);
    private final IntentFilter startScanFilter = new IntentFilter();
    private final BroadcastReceiver startScanReceiver = new StartScanReceiver(this);
    private final IntentFilter disconnectFilter = new IntentFilter();
    private final BroadcastReceiver disconnectReceiver = new DisconnectReceiver(this);
    private final IntentFilter switchStatusFilter = new IntentFilter();
    private final BroadcastReceiver switchStatusReceiver = new SwitchStatusReceiver(this);

    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED means broadcasts from other
        // apps are not delivered. Older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void initReceivers() {
        // prefs is assigned here because the base class's onCreate reads it.
        prefs = new AppPrefs(this);
        autoConnectFilter.addAction("com.belretor.oden.ACTION_START_AUTO_CONNECT");
        registerLocalReceiver(autoConnectReceiver, autoConnectFilter);
        stopAutoConnectFilter.addAction("com.belretor.oden.ACTION_STOP_AUTO_CONNECT_ADD_DISCONNCET");
        registerLocalReceiver(stopAutoConnectReceiver, stopAutoConnectFilter);
        disconnectClearFilter.addAction("com.belretor.oden.ACTION_DISCONNECT_AND_CLEAR");
        registerLocalReceiver(disconnectClearReceiver, disconnectClearFilter);
        stopScanFilter.addAction("com.belretor.oden.ACTION_STOP_SCAN");
        registerLocalReceiver(stopScanReceiver, stopScanFilter);
        groupSyncFilter.addAction("com.belretor.oden.ACTION_START_GROUP_SYNC");
        registerLocalReceiver(groupSyncReceiver, groupSyncFilter);
        startScanFilter.addAction("com.belretor.oden.ACTION_START_SCAN");
        registerLocalReceiver(startScanReceiver, startScanFilter);
        // This action has a different prefix from the others; it is the one TimeoutCallback sends.
        disconnectFilter.addAction("com.odenble.ACTION_BLE_DISCONNECT");
        registerLocalReceiver(disconnectReceiver, disconnectFilter);
        // BleService_ registers for the same action, so one settings broadcast reaches both
        // services.
        switchStatusFilter.addAction("ACTION_SWITCH_STATUE");
        registerLocalReceiver(switchStatusReceiver, switchStatusFilter);
    }

    @Override
    public void onCreate() {
        initReceivers();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // All eight receivers are removed before super.onDestroy, which calls System.exit.
        unregisterReceiver(autoConnectReceiver);
        unregisterReceiver(stopAutoConnectReceiver);
        unregisterReceiver(disconnectClearReceiver);
        unregisterReceiver(stopScanReceiver);
        unregisterReceiver(groupSyncReceiver);
        unregisterReceiver(startScanReceiver);
        unregisterReceiver(disconnectReceiver);
        unregisterReceiver(switchStatusReceiver);
        super.onDestroy();
    }

    @Override
    public void handleScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Scan results are handed to BackgroundExecutor so that parsing and listener calls run off
        // the thread that delivers scan callbacks, one after another: they share unsynchronized lists.
        BackgroundExecutor.execute(new DeviceScanTask(this, "", 0, "scan", device, rssi, scanRecord));
    }

    // Runs the base implementation on the background thread
    void superHandleScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        super.handleScanResult(device, rssi, scanRecord);
    }
}
