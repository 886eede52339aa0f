/*
 * Handles the reply to a firmware-version query started by UpgradeChecker.checkBinUpdate. It reads
 * bin_build, bin_filename and both descriptions from the JSON string held in the reply's "i"
 * field, storing the descriptions on the checker. binUpdateListener is called only for a newer
 * build, with AppConfig.downloadBinUrl plus the file name and the description that matches the
 * device locale. Unlike the app check, nothing is reported when the firmware is current.
 */
package com.belretor.oden.dxyled_telink.core;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BinVersionCallback implements DeviceController.ResultCallback {
        final UpgradeChecker checker;

        BinVersionCallback(UpgradeChecker checker) {
            this.checker = checker;
        }

    @Override
    public void onResult(String upgradeResponse) {
            LogUtil.log("getUpgradeVersion: " + upgradeResponse);
            try {
                JSONObject jsonObj = new JSONObject(upgradeResponse);
                // The inner document arrives as a string, so it is parsed again; a missing key
                // throws JSONException and no listener is called.
                String infoText = jsonObj.getString("i");
                JSONObject info = new JSONObject(infoText);
                String newVersion = info.getString("bin_build");
                String fileName = info.getString("bin_filename");
                this.checker.binDescription = info.getString("description");
                this.checker.binDescriptionEn = info.getString("description_en");
                LogUtil.log("version: " + newVersion);
                LogUtil.log("fileName: " + fileName);
                LogUtil.log("description: " + this.checker.binDescription);
                LogUtil.log("description_en: " + this.checker.binDescriptionEn);
                // Offered only when newer than the firmware build the app knows (AppConfig.firmwareBuild).
                if (Integer.parseInt(newVersion) <= AppConfig.firmwareBuild) {
                    // Equal builds also end here: a reply build of 7 against a firmwareBuild of 7
                    // gives no callback and no log line.
                    return;
                }
                if (BleUtils.isChineseLocale(this.checker.context)) {
                    this.checker.binUpdateListener.onUpdateAvailable(
                        AppConfig.downloadBinUrl + fileName,
                        this.checker.binDescription);
                } else {
                    this.checker.binUpdateListener.onUpdateAvailable(
                        AppConfig.downloadBinUrl + fileName,
                        this.checker.binDescriptionEn);
                }
                // Logged only after the listener call returns.
                LogUtil.log("发现新版本!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
