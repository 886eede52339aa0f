/*
 * Upgrade button of the firmware update dialog: it starts DeviceController.showDownloadDialog for
 * the given url with a new ProgressDialog and 2 as the last argument, where the app dialog's
 * listener passes 1.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.belretor.oden.dxyled_telink.core.DeviceController;

class OtaUpgradeConfirmListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;
    final String url;

    OtaUpgradeConfirmListener(final SettingFragment fragment, final String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceController.showDownloadDialog(fragment.getActivity(), url, new ProgressDialog(fragment.getActivity()), 2);
    }
}
