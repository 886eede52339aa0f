package com.belretor.oden.dxyled_telink.core;

import android.content.Context;

/**
 * App and firmware upgrade checker.
 * Checks for updates and notifies via listeners.
 */
public class UpgradeChecker {

    Context context;
    String appDescription = "";
    String appDescriptionEn = "";
    String appFileSize = "";
    String binDescription = "";
    String binDescriptionEn = "";
    public AppUpdateListener appUpdateListener;
    public BinUpdateListener binUpdateListener;

    /**
     * Callback for app version check results
     */
    public interface AppUpdateListener {
        void onUpdateAvailable(String downloadUrl, String description, String fileSize);
        void onUpToDate();
    }

    /**
     * Callback for firmware bin version check results
     */
    public interface BinUpdateListener {
        void onUpdateAvailable(String downloadUrl, String description);
    }

    public UpgradeChecker(Context context) {
        this.context = context;
    }

    /**
     * Set listener for app upgrade results
     */
    public void setAppUpdateListener(AppUpdateListener listener) {
        this.appUpdateListener = listener;
    }

    /**
     * Set listener for firmware upgrade results
     */
    public void setBinUpdateListener(BinUpdateListener listener) {
        this.binUpdateListener = listener;
    }

    /**
     * Check if a new app version is available
     */
    public void checkAppUpdate() {
        DeviceController.checkUpdate(new AppVersionCallback(this));
    }

    /**
     * Check if a new firmware version is available
     */
    public void checkBinUpdate() {
        DeviceController.queryBinVersion(new BinVersionCallback(this));
    }
}
