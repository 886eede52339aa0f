/*
 * Receives UpgradeChecker's app update result for SettingFragment. A newer version goes with its
 * link, description and version to showAppUpdateDialog, and an up-to-date result shows the
 * is_newest_version toast; both fragment methods run on the UI thread.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.UpgradeChecker;
import com.belretor.oden.leoled.R;

class AppCheckListener implements UpgradeChecker.AppUpdateListener {
    final SettingFragment fragment;
    AppCheckListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onUpdateAvailable(String linkUrl, String describe, String version) {
        LogUtil.log("onFindNewVesion: " + linkUrl);
        fragment.showAppUpdateDialog(linkUrl, describe, version);
    }

    @Override
    public void onUpToDate() {
        LogUtil.log("onIsNewestVersion");
        fragment.showToast(fragment.getString(R.string.is_newest_version));
    }
}
