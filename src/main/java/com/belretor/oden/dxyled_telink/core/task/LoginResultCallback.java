package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ReadCallback;

class LoginResultCallback implements ReadCallback {

    final EnableNotifyStep enableStep;

    LoginResultCallback(EnableNotifyStep enableStep) {
        this.enableStep = enableStep;
    }

    /**
     * The session key is computed before onConnect, so commands sent from onConnect use it. Only
     * the lamp's login answer (first byte 0x0D) is a success; a refusal (e.g. 0x0E for a wrong mesh
     * name or password) reports nothing, and the caller's connect timeout ends the attempt.
     */
    @Override
    public void onRead(byte[] data) {
        if (data == null || data.length == 0 || data[0] != 13) return;
        enableStep.connectStep.controller.commandBuilder.computeSessionKey(data);
        enableStep.connectStep.controller.logger.info("登陆成功！");
        enableStep.connectStep.callback.onConnect();

    }

}
