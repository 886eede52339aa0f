/*
 * Turns each received broadcast into a call to onSetAlarmRepeat, passing the byte stored under
 * "ValueAddress" in the intent's extras.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class AlarmAddValueReceiver extends BroadcastReceiver {
    final AlarmAddActivity_ activity;

    AlarmAddValueReceiver(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no extras gets an empty Bundle, so getByte returns its default of 0
        // rather than failing on null.
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        byte address = bundle.getByte("ValueAddress");
        activity.onSetAlarmRepeat(address);
    }
}
