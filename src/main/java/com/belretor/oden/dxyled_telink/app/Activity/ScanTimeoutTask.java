/*
 * Ends a running scan: if the activity is still scanning, it clears the flag, broadcasts a
 * stop-scan action and hides the progress bar.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class ScanTimeoutTask implements Runnable {
    final BlesDeviceActivity activity;
    ScanTimeoutTask(BlesDeviceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Stops the scan if it is still running
        if (activity.scanning) {
            // Clearing the flag first makes any later run of this task do nothing.
            activity.scanning = false;
            BleUtils.sendAction(activity, "com.belretor.oden.ACTION_STOP_SCAN");
            activity.progressBar.setVisibility(View.GONE);
            LogUtil.log("scanLeDevice mHandler 扫描停止！");
        }
    }
}
