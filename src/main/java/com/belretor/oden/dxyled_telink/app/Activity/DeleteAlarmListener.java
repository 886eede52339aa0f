/*
 * Dialog-button handler that sends a delete command for one alarm index to the current
 * ConnectStatue target. It removes the row at once, without waiting for any reply from the device.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

class DeleteAlarmListener implements DialogInterface.OnClickListener {
    private final AlarmSetActivity activity;
    private final byte alarmIndex;
    private final int position;

    DeleteAlarmListener(AlarmSetActivity activity, byte alarmIndex, int position) {
        this.activity = activity;
        this.alarmIndex = alarmIndex;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BleManagerService.meshConnector.deleteAlarm(alarmIndex, ConnectStatue.controlAddr);
        activity.adapter.removeItem(position);
    }
}
