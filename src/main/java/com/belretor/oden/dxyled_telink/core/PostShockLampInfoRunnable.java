/*
 * Re-posts the shock scene state by passing the owner's shockMeshName, shockLampIndex and
 * shockState to postLampInfoScene, reading them when run() executes rather than when the runnable
 * was built.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class PostShockLampInfoRunnable implements Runnable {
    final DeviceController owner;

    PostShockLampInfoRunnable(DeviceController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUtil.log("postLampInfoShockRunable");
        owner.postLampInfoScene(owner.shockMeshName, owner.shockLampIndex, owner.shockState);
    }
}
