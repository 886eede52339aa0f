/*
 * Runs when an add attempt's 8-second timer expires. checkRetry may set stopped, then timedOut
 * makes run disconnect and either retry or finish.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.common.lib.util.log.timer.RetryCallback;

class RetryTimeoutListener implements RetryCallback {
    final AddDeviceThread owner;

    RetryTimeoutListener(AddDeviceThread owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeout() {
        this.owner.checkRetry();
        this.owner.timedOut = true;
        this.owner.log.info("enterTimer");
    }
}
