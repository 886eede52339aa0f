package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.NotifyCallback;

class LoginResultCallback implements NotifyCallback {

    final EnableNotifyStep enableStep;

    LoginResultCallback(EnableNotifyStep enableStep) {
        this.enableStep = enableStep;
    }

    /**
     * The session key is computed before onConnect, so commands sent from onConnect use it. Any
     * read value is treated as success.
     */
    @Override
    public void onNotify(byte[] data) {
        enableStep.connectStep.controller.deviceInfo.computeSessionKey(data);
        enableStep.connectStep.controller.logger.a("登陆成功！");
        enableStep.connectStep.callback.onConnect();

    }

}
