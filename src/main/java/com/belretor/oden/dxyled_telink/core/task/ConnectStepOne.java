package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ActionCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ConnectCallback;

/**
 * Runs once services are complete. It writes the prebuilt login command to pairCharacteristic,
 * and completion moves to EnableNotifyStep.
 */
class ConnectStepOne implements ActionCallback {
    final TelinkBleController controller;
    final ConnectCallback callback;

    ConnectStepOne(TelinkBleController controller, ConnectCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onDone() {
        controller.logger.info("连接成功！");

        controller.bleManager.writeData(controller.commandBuilder.loginCommand,
                controller.bleManager.pairCharacteristic, new EnableNotifyStep(this));
    }

}
