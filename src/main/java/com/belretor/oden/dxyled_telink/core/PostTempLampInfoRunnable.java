/*
 * Re-posts the temp scene state by passing the owner's tempMeshName, tempLampIndex and tempState
 * to postLampInfoScene, reading them when run() executes rather than when the runnable was built.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class PostTempLampInfoRunnable implements Runnable {
    final DeviceController owner;

    PostTempLampInfoRunnable(DeviceController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUtil.log("postLampInfoTempRunable");
        owner.postLampInfoScene(owner.tempMeshName, owner.tempLampIndex, owner.tempState);
    }
}
