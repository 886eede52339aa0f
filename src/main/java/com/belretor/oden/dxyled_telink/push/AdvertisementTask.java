package com.belretor.oden.dxyled_telink.push;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.DeviceController;

class AdvertisementTask implements Runnable {
    final PushThread owner;

    AdvertisementTask(PushThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUtil.info("getAdvertisementRunable");
        DeviceController.listen("advertisement", new DeviceController.EmptyListener() {

        });
        // Schedules the android poll right after listen returns. This post is what keeps
        // the cycle going.
        owner.androidHandler.postDelayed(owner.androidTask, owner.pollInterval);

    }
}
