/*
 * Applies each sound-level byte from AudioRecorder as brightness to ConnectStatue.controlAddr
 * through the shared meshConnector, then broadcasts the byte again as an extra of
 * ACTION_VOICE_LISTENER_DATA.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import com.belretor.oden.dxyled_telink.app.callback.ByteCallback;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

class VoiceListenerCallback implements ByteCallback {

    final BleService service;

    VoiceListenerCallback(BleService service) {
        this.service = service;
    }

    @Override
    public void onByte(byte data) {
        LogUtil.log("[BleService] : volume: " + (int) data);
        // The byte keeps its sign when widened to int, so values range from -128 to 127;
        // meshConnector is set in BleManagerService's initService.
        BleManagerService.meshConnector.setBrightness((int) data, ConnectStatue.controlAddr);
        BleUtils.sendByteExtra(BleService.appContext, "ACTION_VOICE_LISTENER_DATA", "VOICE_LISTENER_DATA", data);
    }
}
