package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class SeekBarStopRunnable implements Runnable {
    final LightControlActivity parent;

    SeekBarStopRunnable(LightControlActivity parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        LogUtil.log("[RoomLightFragment] seekbarStopRunable");
        BleManagerService.meshConnector.setColorTemp(parent.colorValue, parent.deviceAddress);
        // packs the inverse of the colour value, the colour value and the brightness into one int
        int rgb = ((255 - parent.colorValue) << 16) + (parent.colorValue << 8) + parent.brightness;
        // rgb packs (255 - colorValue) << 16, colorValue << 8 and brightness: colorValue 200 and
        // brightness 100 give 3604480 + 51200 + 100 = 3655780.
        parent.statusReporter.onLampSceneResult("调节色温", 1, rgb);
    }
}
