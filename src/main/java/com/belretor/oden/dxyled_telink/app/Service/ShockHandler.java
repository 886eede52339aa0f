/*
 * Turns a shake event, delivered as message code 10, into a light toggle. When the service has
 * shaking enabled, it flips the shared LightState.isLightOn flag and sends the matching on or off
 * command through the mesh connector to the current control address. It then records the scene
 * result, vibrates and broadcasts the new light state. Messages with any other code are ignored.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.os.Handler;
import android.os.Message;

import com.belretor.oden.dxyled_telink.app.fragment.LightState;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

// 处理接收摇一摇开关灯
class ShockHandler extends Handler {

    final BleService service;

    ShockHandler(BleService service) {
        this.service = service;
    }


    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        // Only code 10 does anything; every other what value falls to the empty default.
        switch (msg.what) {
            case 10:
                if (service.shockEnabled) {
                    LogUtil.log("shock");
                    // The flip happens before the commands, so the branch below sends the new
                    // state: a light that was off gets the on command.
                    LightState.isLightOn = !LightState.isLightOn;
                    DeviceController deviceController = new DeviceController();
                    if (LightState.isLightOn) {
                        // controlAddr goes to switchGroupLed in group mode and to switchLed
                        // otherwise.
                        if (!ConnectStatue.isConnectGroup) {
                            BleManagerService.meshConnector.switchLed(true, ConnectStatue.controlAddr);
                        } else {
                            BleManagerService.meshConnector.switchGroupLed(true, ConnectStatue.controlAddr);
                        }
                        // Reports the scene result with 1 for on; the off branch passes 0.
                        deviceController.onLampSceneResult("\u6447\u4e00\u6447\u5f00\u706f", 1, 0);
                    } else {
                        if (!ConnectStatue.isConnectGroup) {
                            BleManagerService.meshConnector.switchLed(false, ConnectStatue.controlAddr);
                        } else {
                            BleManagerService.meshConnector.switchGroupLed(false, ConnectStatue.controlAddr);
                        }
                        deviceController.onLampSceneResult("\u6447\u4e00\u6447\u5173\u706f", 0, 0);
                    }
                    // Buzzes for 200 ms as feedback after the command is sent.
                    service.vibrator.vibrate(200L);
                    // Broadcast last, once isLightOn already holds the new value.
                    BleUtils.sendAction(BleService.appContext, "LIGHT_STATE_CODE");
                }
                break;

            default:
                break;
        }

    }
}
