/*
 * Decrypts each alarm reply that DataReceiverCallback posts and collects the alarms into the
 * activity's shared list. Byte 14 of a decrypted reply carries the alarm count. A non-zero count
 * adds one alarm per reply. When the replies counted match that count, or the count is zero, the
 * list is shown and the loading dialog is closed.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.os.Handler;
import android.os.Message;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.AlarmItem;

class AlarmHandler extends Handler {
    private final AlarmSetActivity activity;

    AlarmHandler(AlarmSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == activity.MSG_WHAT) {
            activity.receivedCount++;
            byte[] receiveData = (byte[]) msg.obj;
            byte[] bytes = BleManagerService.meshConnector.decrypt(receiveData);
            LogUtil.log("[AlarmSetActivity]: OnReceiverData: " + BleUtils.bytesToHex(bytes));
            LogUtil.log("[AlarmSetActivity] totalNum: " + activity.receivedCount);
            LogUtil.log("[AlarmSetActivity] receiveDat[14]: " + bytes[14]);
            if (bytes[14] != 0) {
                AlarmItem alarmItem = new AlarmItem(activity, bytes);
                activity.alarmItems.add(alarmItem);
                LogUtil.log("[AlarmSetActivity]  AlarmItem: " + alarmItem);
            }
            // Example: if byte 14 is 3, the third reply ends the batch, and a reply holding 0 ends
            // it at once with an empty list. Setting received keeps ReceiveTimeoutTask from
            // clearing the list.
            if (activity.receivedCount == bytes[14] || bytes[14] == 0) {
                activity.received = true;
                activity.refreshAdapter();
                activity.receivedCount = 0;
                //关闭动画和触摸屏幕
                activity.connectionHelper.dismiss();
            }
        }
    }
}
