package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ActionCallback;

import java.util.List;

/**
 * Carries the ActionCallback from connect into the discovery result handling.
 */
final class ServiceDiscoveryListener implements com.a.a.a.a.d {
    private final BleManager manager;
    private final ActionCallback listener;

    private ServiceDiscoveryListener(BleManager manager, ActionCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public static com.a.a.a.a.d create(BleManager manager, ActionCallback listener) {
        return new ServiceDiscoveryListener(manager, listener);
    }

    @Override
    public void a(List list) {

        manager.onServicesDiscovered(listener, list);
    }
}
