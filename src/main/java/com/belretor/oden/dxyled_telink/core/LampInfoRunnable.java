package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class LampInfoRunnable implements Runnable {
    final DeviceController controller;

    LampInfoRunnable(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        LogUtil.log("postLampInfoSceneRunable");
        controller.postLampInfoScene(controller.sceneNameD, controller.sceneSlotD, controller.sceneValueD);
    }
}
