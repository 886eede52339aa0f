package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

/**
 * Once the index 6 write completes, it reads pairCharacteristic to end the chain.
 */
class ConfirmStep implements ResultCallback {
    final SetModeStep setModeStep;

    ConfirmStep(SetModeStep setModeStep) {
        this.setModeStep = setModeStep;
    }

    @Override
    public void onComplete() {
        setModeStep.setStatusStep.controller.bleManager.readData(setModeStep.setStatusStep.controller.bleManager.pairCharacteristic,
                new RenameResultCallback(this));

    }

}
