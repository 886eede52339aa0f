/*
 * When run, calls the controller's postLampInfoScene with the scene mesh name, lamp index and
 * state read from the controller at that moment, not at construction.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class PostSceneLampInfoRunnable implements Runnable {
    final DeviceController controller;

    PostSceneLampInfoRunnable(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        LogUtil.log("postLampInfoSceneRunable");
        controller.postLampInfoScene(controller.sceneMeshName, controller.sceneLampIndex, controller.sceneState);
    }
}
