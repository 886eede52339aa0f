/*
 * Every click opens the reset dialog through showResetDialog; the clicked view is not read.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final BlesDeviceActivity activity;

    ResetClickListener(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.showResetDialog();
    }
}
