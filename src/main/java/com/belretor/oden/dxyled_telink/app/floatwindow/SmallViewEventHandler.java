/*
 * Turns bubble gestures into lamp commands, keeping the values in the manager's fields so they
 * carry across bubbles. Left and right slides step brightness by 49 within 10 to 255. Up and down
 * step colour temperature by 51 within 0 to 255. Each step is sent to ConnectStatue.controlAddr
 * through meshConnector and then saved to preferences. A click toggles power.
 */
package com.belretor.oden.dxyled_telink.app.floatwindow;

import com.belretor.oden.dxyled_telink.app.floatwindow.control.FloatWindowController;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

/** 小悬浮窗手势事件处理：调节亮度、色温，开关灯，保存位置 */
class SmallViewEventHandler implements FloatWindowController {
    final FloatWindowManager manager;

    SmallViewEventHandler(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override public void onSlideLeft() {
        // For example, 100 becomes 51, and 51 becomes 2, which is clamped up to 10.
        manager.brightness = manager.brightness - 49;
        if (manager.brightness < 10) {
            manager.brightness = 10;
        }
        com.belretor.oden.dxyled_telink.app.Service.BleManagerService.meshConnector.setBrightness(manager.brightness,
                ConnectStatue.controlAddr);
        manager.preferences.lampLight().put(manager.brightness);
        manager.logger.log("slideLeft: " + manager.brightness);
    }

    @Override public void onSlideRight() {
        // For example, 220 becomes 269, which is clamped to 255.
        manager.brightness = manager.brightness + 49;
        if (manager.brightness > 255) {
            manager.brightness = 255;
        }
        com.belretor.oden.dxyled_telink.app.Service.BleManagerService.meshConnector.setBrightness(manager.brightness,
                ConnectStatue.controlAddr);
        manager.preferences.lampLight().put(manager.brightness);
        manager.logger.log("slideRight: " + manager.brightness);
    }

    @Override public void onSlideUp() {
        // 255 / 5 is integer 51, so five slides take 0 to 255.
        manager.colorTemp = manager.colorTemp + 255 / 5;
        if (manager.colorTemp > 255) {
            manager.colorTemp = 255;
        }
        com.belretor.oden.dxyled_telink.app.Service.BleManagerService.meshConnector.setColorTemp(manager.colorTemp,
                ConnectStatue.controlAddr);
        manager.preferences.lampTemp().put(manager.colorTemp);
        manager.logger.log("slideUp: " + manager.colorTemp);
    }

    @Override public void onSlideDown() {
        // For example, 20 becomes -31, which is clamped to 0.
        manager.colorTemp = manager.colorTemp - 255 / 5;
        if (manager.colorTemp < 0) {
            manager.colorTemp = 0;
        }
        com.belretor.oden.dxyled_telink.app.Service.BleManagerService.meshConnector.setColorTemp(manager.colorTemp,
                ConnectStatue.controlAddr);
        manager.preferences.lampTemp().put(manager.colorTemp);
        manager.logger.log("slideDown: " + manager.colorTemp);
    }

    @Override public void onClick() {
        manager.toggleSwitch();
        manager.logger.log("click");
    }

    /**
     * Stores the window origin. It takes effect only when layoutParams is next created.
     */
    @Override public void savePosition(float x, float y) {
        manager.preferences.floatBtnX().put(x);
        manager.preferences.floatBtnY().put(y);
    }
}
