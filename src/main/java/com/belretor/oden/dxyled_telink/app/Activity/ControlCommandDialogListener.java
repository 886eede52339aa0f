/*
 * Handles a click on an alarm dialog. It sends a delete-alarm command through the shared mesh
 * connector, returns the activity's extraId to the caller under "position" with RESULT_OK, and
 * closes the activity. The clicked button index is never read, so any button of the dialog takes
 * this path.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;

class ControlCommandDialogListener implements DialogInterface.OnClickListener{
    final AlarmAddActivity activity;
    final byte controlCode;

    ControlCommandDialogListener(AlarmAddActivity alarmAddActivity, byte controlCode) {
        activity = alarmAddActivity;
        this.controlCode = controlCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (ConnectStatue.isConnectGroup) {
            BleManagerService.meshConnector.deleteAlarm(controlCode, ConnectStatue.controlAddr);
        } else {
            BleManagerService.meshConnector.deleteAlarm(controlCode, ConnectStatue.controlAddr);
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("position", activity.extraId);
        intent.putExtras(bundle);
        // The result must be set before finish so the calling screen receives the position of the
        // removed alarm.
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }
}
