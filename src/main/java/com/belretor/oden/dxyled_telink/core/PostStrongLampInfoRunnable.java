/*
 * Re-posts the strong scene state by passing the owner's strongMeshName, strongLampIndex and
 * strongState to postLampInfoScene, reading these fields when run() executes rather than when the
 * runnable was built.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class PostStrongLampInfoRunnable implements Runnable {
    final DeviceController owner;

    PostStrongLampInfoRunnable(DeviceController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUtil.log("postLampInfoStrongRunable");
        owner.postLampInfoScene(owner.strongMeshName, owner.strongLampIndex, owner.strongState);
    }
}
