/*
 * Serves as a request task's success listener: it logs the success and stops the client held by
 * the given LocationHelper.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class SuccessStopListener implements RequestTask.SuccessListener {
    final LocationHelper helper;

    SuccessStopListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess() {
        LogUtil.log("success");
        helper.client.stop();
    }
}
