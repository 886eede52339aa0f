/*
 * Re-posts the switch scene state by passing the owner's switchMeshName, switchLampIndex and
 * switchState to postLampInfoScene, reading them when run() executes rather than when the runnable
 * was built.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class PostSwitchLampInfoRunnable implements Runnable {
    final DeviceController owner;

    PostSwitchLampInfoRunnable(DeviceController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUtil.log("postLampInfoSwRunable");
        owner.postLampInfoScene(owner.switchMeshName, owner.switchLampIndex, owner.switchState);
    }
}
