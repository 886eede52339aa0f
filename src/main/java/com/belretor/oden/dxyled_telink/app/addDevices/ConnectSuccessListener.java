/*
 * Second step of an add attempt: once connected, it sets the thread's userMeshName on the device,
 * and WriteCommandListener carries on to naming.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.core.task.callback.ConnectCallback;

class ConnectSuccessListener implements ConnectCallback {
    final AddDeviceThread owner;

    ConnectSuccessListener(AddDeviceThread owner) {
        this.owner = owner;
    }

    @Override
    public void onConnect() {
        this.owner.connector.setMeshName(this.owner.userMeshName, new WriteCommandListener(this));
    }
}
