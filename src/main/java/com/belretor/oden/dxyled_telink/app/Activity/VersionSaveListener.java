/*
 * Saves its version as ignoreVersion in prefs. UpgradeCallback compares that stored value with the
 * code it receives before showing the upgrade dialog.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;

class VersionSaveListener implements DialogInterface.OnClickListener {
    final BlesDeviceActivity activity;
    final String version;

    VersionSaveListener(BlesDeviceActivity activity, String version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.ignoreVersion().put(version);
    }
}
