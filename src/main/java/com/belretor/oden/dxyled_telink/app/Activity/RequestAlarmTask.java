/*
 * Starts a fresh alarm batch: it resets the reply count and the list, shows the target's name and
 * asks the connector for alarms. A group target sends groupAddr, and a single light sends
 * ConnectStatue.controlAddr.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

class RequestAlarmTask implements Runnable {
    private final AlarmSetActivity activity;

    RequestAlarmTask(AlarmSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.receivedCount = 0;
        activity.alarmItems.clear();
        if (ConnectStatue.isConnectGroup) {
            activity.titleText.setText(ConnectStatue.controlName);
            BleManagerService.meshConnector.requestAlarms(activity.groupAddr);
        } else {
            activity.titleText.setText(ConnectStatue.controlName);
            BleManagerService.meshConnector.requestAlarms(ConnectStatue.controlAddr);
        }
    }
}
