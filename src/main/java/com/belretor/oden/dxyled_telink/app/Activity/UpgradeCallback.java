package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.UpgradeChecker;

/**
 * Shows the upgrade dialog unless the user has chosen to ignore this release.
 */
class UpgradeCallback implements UpgradeChecker.AppUpdateListener {
    final BlesDeviceActivity activity;

    UpgradeCallback(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateAvailable(String version, String path, String code) {
        LogUtil.log("onFindNewVesion: " + version);
        // The comparison uses code, not version, so ignoreVersion must hold a code value to
        // suppress the dialog.
        if (!activity.prefs.ignoreVersion().get().equals(code)) {
            activity.showUpgradeDialog(version, path, code);
        }
    }

    @Override
    public void onUpToDate() {
        LogUtil.log("onIsNewestVersion");
    }
}
