/*
 * Handles mesh notifications by decrypting the payload and copying brightness and the byte-8 value
 * into the parent activity. It then updates the static lightOn flag and broadcasts
 * "LIGHT_STATE_CODE" so listeners can refresh.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.application.MyApplication;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.core.task.callback.NotifyCallback;

class LightStateReceiver implements NotifyCallback {
    final LightControlActivity parent;

    LightStateReceiver(LightControlActivity parent) {
        this.parent = parent;
    }


    @Override
    public void onNotify(byte[] bytes) {
        // The decrypted array is indexed up to 9, so it must hold at least 10 bytes.
        byte[] receiveDat = BleManagerService.meshConnector.decrypt(bytes);
        LogUtil.log("[SetUserViewActivity] onStart OnReceiverData: " + BleUtils.bytesToHex(receiveDat));
        LogUtil.log("receiveDat[6]亮度: " + (receiveDat[6] & 0xFF));
        LogUtil.log("receiveDat[7]冷白: " + (receiveDat[7] & 0xFF));
        LogUtil.log("receiveDat[8]暖白: " + (receiveDat[8] & 0xFF));
        LogUtil.log("receiveDat[9]开关: " + (receiveDat[9] & 0xFF));
        // Masking with 0xFF turns the signed byte into 0..255; for example, byte -56 becomes 200.
        parent.brightness = receiveDat[6] & 0xFF;
        // colorValue takes byte 8, the value logged as warm white; byte 7 is only logged.
        parent.colorValue = receiveDat[8] & 0xFF;
        // Only 2 (off) and 1 (on) change lightOn; any other value keeps the previous state.
        if (receiveDat[9] == 2) {
            LightControlActivity.lightOn = false;
        } else if (receiveDat[9] == 1) {
            LightControlActivity.lightOn = true;
        }

        // The broadcast goes out after the fields are written, so receivers see the new values.
        BleUtils.sendAction(MyApplication.appContext, "LIGHT_STATE_CODE");
    }
}
