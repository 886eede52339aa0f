/*
 * Receives UpgradeChecker's firmware result for SettingFragment, logs the url and hands url and
 * description to showFirmwareUpdateDialog, which runs on the UI thread.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.UpgradeChecker;

class FirmwareCheckListener implements UpgradeChecker.BinUpdateListener {
    final SettingFragment fragment;
    FirmwareCheckListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onUpdateAvailable(String url, String description) {
        LogUtil.log("onFindNewVesion: " + url);
        fragment.showFirmwareUpdateDialog(url, description);
    }
}
