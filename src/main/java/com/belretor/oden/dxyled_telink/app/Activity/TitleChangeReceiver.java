/*
 * Every broadcast this receiver gets calls onTitleChanged on the lights screen; neither the
 * context nor the intent is read.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TitleChangeReceiver extends BroadcastReceiver {
    final BleLightsActivity_ activity;

    TitleChangeReceiver(BleLightsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onTitleChanged();
    }
}
