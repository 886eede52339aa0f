/*
 * Third step of the mesh-name chain. When the index 5 write succeeds, it writes encryptByIndex 6
 * with null data to the pair characteristic, and ConfirmStep continues once that write succeeds.
 */
package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

class SetModeStep implements ResultCallback {
    final SetStatusStep setStatusStep;

    SetModeStep(SetStatusStep setStatusStep) {
        this.setStatusStep = setStatusStep;
    }

    @Override
    public void onComplete() {
        setStatusStep.controller.bleManager.writeData(setStatusStep.controller.commandBuilder.encryptByIndex((byte) 6, null),
                setStatusStep.controller.bleManager.pairCharacteristic,  new ConfirmStep(this));

    }

}
