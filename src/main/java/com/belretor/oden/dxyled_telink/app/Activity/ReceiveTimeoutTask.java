/*
 * Runs one second after each request and checks whether AlarmHandler finished a batch. If it did,
 * it only resets received for the next request. Otherwise it closes the dialog, empties the shown
 * list, resets the counter and asks the user to fetch again.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.leoled.R;

class ReceiveTimeoutTask implements Runnable {
    private final AlarmSetActivity activity;

    ReceiveTimeoutTask(AlarmSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.received) {
            activity.received = false;
            LogUtil.log("isReceive");
        } else {
            LogUtil.log("isReceive == false");
            activity.connectionHelper.dismiss();
            if (activity.adapter != null) {
                activity.adapter.clear();
            }
            activity.receivedCount = 0;
            ToastUtil.showToast(activity, activity.getString(R.string.get_alarm_again));
        }
    }
}
