package com.belretor.oden.dxyled_telink.app.addDevices.callback;

/**
 * Told once when an add thread has given up on its device.
 */
public interface AddFailListener {
    void onAddFail();
}
