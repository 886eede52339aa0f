/*
 * Runnable that calls refresh on the presenter held by the generated AddDevicesFragment_.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

class RefreshTask implements Runnable {
    final AddDevicesFragment_ owner;

    RefreshTask(AddDevicesFragment_ owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.presenter.refresh();
    }
}
