package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ReadCallback;

class RenameResultCallback implements ReadCallback {
    final ConfirmStep confirmStep;

    RenameResultCallback(ConfirmStep confirmStep) {
        this.confirmStep = confirmStep;
    }

    /**
     * The data is ignored. Any read value reaches onMeshNameSet on the callback passed to setMeshName().
     */
    @Override
    public void onRead(byte[] data) {

        confirmStep.setModeStep.setStatusStep.controller.logger.info("修改网络名成功！");


        confirmStep.setModeStep.setStatusStep.callback.onMeshNameSet();
    }
}
