/*
 * Takes raw mesh replies from the connector and posts them, still encrypted, to the activity's
 * alarmHandler as MSG_WHAT messages. Decryption and list changes therefore happen on the handler's
 * thread, not on the connector's calling thread.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.os.Message;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.task.callback.ReceiveCallback;

class DataReceiverCallback implements ReceiveCallback {
    private final AlarmSetActivity activity;

    DataReceiverCallback(AlarmSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(byte[] data) {
        LogUtil.log("[AlarmSetActivity] OnReceiverData");
        Message message = Message.obtain();
        message.what = activity.MSG_WHAT;
        message.obj = data;
        activity.alarmHandler.sendMessage(message);
    }
}
