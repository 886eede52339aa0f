/*
 * Passes every broadcast it receives to onBleDisconnect of SearchRemoteControlActivity_; the
 * context, action and extras are not read.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DisconnectReceiver extends BroadcastReceiver { 
    private final SearchRemoteControlActivity_ searchActivity;
    
    DisconnectReceiver(SearchRemoteControlActivity_ activityParam) { 
        this.searchActivity = activityParam;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        searchActivity.onBleDisconnect();
    }
}
