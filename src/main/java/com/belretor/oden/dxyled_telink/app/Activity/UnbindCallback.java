/*
 * Logs a fixed success message whenever the unbind request started by ResetConfirmListener reports
 * a result; the result string is not inspected.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.DeviceController;

class UnbindCallback implements DeviceController.ResultCallback {
    final ResetConfirmListener parent;

    UnbindCallback(ResetConfirmListener resetConfirmListener) {
        this.parent = resetConfirmListener;
    }

    @Override
    public void onResult(String result) {
        LogUtil.log("解绑成功");
    }
}
