/*
 * Repeats the colour temperature send and its report, reading the fragment's fields at the moment
 * it runs; onTempTouchStop posts it 200 ms after release.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

class RoomLightStopRunnable implements Runnable {

    final LightState fragment;

    RoomLightStopRunnable(LightState fragment) {

        this.fragment = fragment;

    }

    @Override
    public void run() {
        LogUtil.log("[RoomLightFragment] seekbarStopRunable");
        BleManagerService.meshConnector.setColorTemp(fragment.temperature, ConnectStatue.controlAddr);
        // Same packing as in LightState: 255 - temperature, then temperature, then brightness, one
        // byte each.
        int ctl = (255 - fragment.temperature) << 16;
        ctl += fragment.temperature << 8;
        ctl += fragment.brightness;
        fragment.statusReporter.onLampSceneResult("调节色温", 1, ctl);
    }
}
