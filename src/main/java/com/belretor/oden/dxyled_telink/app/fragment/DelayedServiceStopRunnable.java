package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;

/**
 * Stops the shared mesh connector. onStart posts it 800 ms after the status queries begin.
 */
class DelayedServiceStopRunnable implements Runnable {

    final LightState fragment;

    DelayedServiceStopRunnable(LightState fragment) {

        this.fragment = fragment;

    }

    @Override
    public void run() {
        BleManagerService.meshConnector.stop();
    }
}
