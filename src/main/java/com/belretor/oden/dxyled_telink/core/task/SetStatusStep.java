/*
 * Holds the controller and the caller's MeshNameCallback for the whole mesh-name chain; each later
 * step reaches both through this object's fields.
 */
package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.MeshNameCallback;

/**
 * Second step after setMeshName(): once the index 4 write completes, it writes encryptByIndex 5 with
 * null data.
 */
class SetStatusStep implements ResultCallback {
    final TelinkBleController controller;
    final MeshNameCallback callback;

    SetStatusStep(TelinkBleController controller, MeshNameCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        // The write goes to the pair characteristic, not the command characteristic. A failed
        // write is only logged, so the chain stops and onMeshNameSet never fires.
        controller.bleManager.writeData(controller.commandBuilder.encryptByIndex((byte) 5, null),
                controller.bleManager.pairCharacteristic, new SetModeStep(this));

    }

}
