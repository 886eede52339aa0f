/*
 * Adapter passed to BleConnection.connect. When services are discovered, it hands the list,
 * together with the ActionCallback given at connect, to BleManager.onServicesDiscovered, which is
 * package-private.
 */
package com.belretor.oden.dxyled_telink.core.task;

import android.bluetooth.BluetoothGattService;

import com.common.lib.ble.callback.ServiceDiscoveryCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ActionCallback;

import java.util.List;

final class ServiceDiscoveryListener implements ServiceDiscoveryCallback {
    private final BleManager manager;
    private final ActionCallback listener;

    private ServiceDiscoveryListener(BleManager manager, ActionCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    /**
     * Factory that returns the adapter typed as the library's ServiceDiscoveryCallback.
     */
    public static ServiceDiscoveryCallback create(BleManager manager, ActionCallback listener) {
        return new ServiceDiscoveryListener(manager, listener);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {

        manager.onServicesDiscovered(listener, services);
    }
}
