/*
 * Turns the reply passed to onResult into an app-update decision for the UpgradeChecker that
 * created this callback. The reply is JSON whose "i" field holds a second JSON document as a
 * string. The Android build, file name, file size and both descriptions are read from that inner
 * object. Size and descriptions are stored on the checker before its appUpdateListener runs, and
 * the listener gets AppConfig.downloadAppUrl plus the file name as the download URL.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AppVersionCallback implements DeviceController.ResultCallback {
        /**
         * Set by UpgradeChecker.checkAppUpdate, which passes itself; its context selects the
         * language and its appUpdateListener receives the outcome.
         */
        final UpgradeChecker checker;

        AppVersionCallback(UpgradeChecker checker) {
            this.checker = checker;
        }

    @Override
    public void onResult(String upgradeResponse) {
            LogUtil.log("getUpgradeVersion: " + upgradeResponse);
            try {
                JSONObject jsonObj = new JSONObject(upgradeResponse);
                // "i" is a string rather than a nested object, so it is parsed a second time; any
                // missing key below throws JSONException and no listener is called.
                String infoText = jsonObj.getString("i");
                JSONObject info = new JSONObject(infoText);
                String newVersion = info.getString("android_build");
                String fileSize = info.getString("android_file_size");
                String fileName = info.getString("android_filename");
                this.checker.appFileSize = info.getString("android_file_size");
                this.checker.appDescription = info.getString("description");
                this.checker.appDescriptionEn = info.getString("description_en");
                LogUtil.log("version: " + newVersion);
                LogUtil.log("fileSize: " + fileSize);
                LogUtil.log("fileName: " + fileName);
                LogUtil.log("description: " + this.checker.appDescription);
                LogUtil.log("newVersionEnInfo: " + this.checker.appDescriptionEn);
                LogUtil.log("versionCode: " + this.checker.appFileSize);

                // Builds compare as integers: a reply build "105" against an AppConfig.appBuild of
                // 104 offers the update, while 104 or lower reports onUpToDate. A non-numeric
                // build raises NumberFormatException, which the catch below does not cover.
                if (Integer.parseInt(newVersion) > AppConfig.appBuild) {
                    LogUtil.log("发现新版本!");
                    if (BleUtils.isChineseLocale(this.checker.context)) {
                        this.checker.appUpdateListener.onUpdateAvailable(
                            AppConfig.downloadAppUrl + fileName,
                            this.checker.appDescription,
                            this.checker.appFileSize);
                    } else {
                        this.checker.appUpdateListener.onUpdateAvailable(
                            AppConfig.downloadAppUrl + fileName,
                            this.checker.appDescriptionEn,
                            this.checker.appFileSize);
                    }
                } else {
                    this.checker.appUpdateListener.onUpToDate();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
