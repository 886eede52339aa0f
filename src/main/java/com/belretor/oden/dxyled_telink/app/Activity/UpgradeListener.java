/*
 * Starts the download for its version: each click makes a new ProgressDialog on the activity and
 * passes it, with the version and the value 1, to showDownloadDialog.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.belretor.oden.dxyled_telink.core.DeviceController;

class UpgradeListener implements DialogInterface.OnClickListener {
    final BlesDeviceActivity activity;
    final String version;

    UpgradeListener(BlesDeviceActivity activity, String version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        DeviceController.showDownloadDialog(activity, version, progressDialog, 1);
    }
}
