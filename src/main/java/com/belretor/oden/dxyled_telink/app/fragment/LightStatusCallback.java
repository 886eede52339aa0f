/*
 * Turns each lamp notification into fragment state. It decrypts the packet, stores byte 6 as
 * brightness and byte 8 as temperature, and sets the shared isLightOn from byte 9. It then
 * broadcasts LIGHT_STATE_CODE, so onLightStateChanged redraws with these values.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.application.MyApplication;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.task.callback.NotifyCallback;

class LightStatusCallback implements NotifyCallback {

    final LightState fragment;

    LightStatusCallback(LightState fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onNotify(byte[] data) {
        // The decrypted packet needs at least ten bytes; byte 9 is the highest index read.
        byte[] receiveDat = BleManagerService.meshConnector.decrypt(data);

        LogUtil.log("[RoomLightFragment] onStart OnReceiverData: " + BleUtils.bytesToHex(receiveDat));
        LogUtil.log("receiveDat[6]亮度: " + (0x00ff & receiveDat[6]));
        LogUtil.log("receiveDat[7]冷白: " + (0x00ff & receiveDat[7]));
        LogUtil.log("receiveDat[8]暖白: " + (0x00ff & receiveDat[8]));
        LogUtil.log("receiveDat[9]开关: " + (0x00ff & receiveDat[9]));

        // Masking reads the bytes unsigned: 0xC8 is -56 as a byte and 200 after the mask.
        fragment.brightness = receiveDat[6]&0x00ff;
        fragment.temperature = receiveDat[8]&0x00ff;

        // Only 2 (off) and 1 (on) change the flag; any other value leaves it as it was.
        if (receiveDat[9] == 0x02) {
            LightState.isLightOn = false;
        } else if (receiveDat[9] == 0x01) {
            LightState.isLightOn = true;
        }

        BleUtils.sendAction(MyApplication.appContext, "LIGHT_STATE_CODE");
    }

}
