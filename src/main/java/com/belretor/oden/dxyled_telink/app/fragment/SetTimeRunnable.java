package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;

/**
 * Sends the time sync (set time 0xE4 to all lamps) on the shared mesh connector. onStart posts it
 * 800 ms after the status queries begin.
 */
class SetTimeRunnable implements Runnable {

    final LightState fragment;

    SetTimeRunnable(LightState fragment) {

        this.fragment = fragment;

    }

    @Override
    public void run() {
        BleManagerService.meshConnector.syncTime();
    }
}
