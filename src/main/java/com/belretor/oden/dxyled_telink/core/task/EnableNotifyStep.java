package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

class EnableNotifyStep implements ResultCallback {
    final ConnectStepOne connectStep;

    EnableNotifyStep(ConnectStepOne connectStep) {
        this.connectStep = connectStep;
    }

    /**
     * After the login write completes, reads pairCharacteristic. The value goes to
     * LoginResultCallback.
     */
    @Override
    public void onComplete() {
        connectStep.controller.bleManager.readData(connectStep.controller.bleManager.pairCharacteristic, new LoginResultCallback(this));

    }

}
