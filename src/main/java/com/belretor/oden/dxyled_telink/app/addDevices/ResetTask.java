/*
 * Runnable that calls clear on the adapter held by the generated AddDevicesFragment_.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

class ResetTask implements Runnable {
    final AddDevicesFragment_ owner;

    ResetTask(AddDevicesFragment_ owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.adapter.clear();
    }
}
