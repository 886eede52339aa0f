/*
 * Ends the current add attempt on a connection result. It stops the timer; on true it forces
 * retryCount to 10 so checkRetry stops the thread; then it sets timedOut.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.common.lib.ble.callback.BooleanCallback;

class AddResultListener implements BooleanCallback {
    final AddDeviceThread owner;

    AddResultListener(AddDeviceThread owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean succeeded) {
        this.owner.timer.stop();
        if (succeeded) {
            this.owner.retryCount = 10;
        }
        this.owner.checkRetry();
        this.owner.timedOut = true;
    }
}
