/*
 * Timeout action of SearchRemoteActivity's 8000 ms connectTimer: it broadcasts the disconnect
 * action, which onBleDisconnect receives to reset the state and start a new search loop.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import com.common.lib.util.log.timer.RetryCallback;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;

class DisconnectCallback implements RetryCallback { 
    private final SearchRemoteActivity searchActivity;
    
    DisconnectCallback(SearchRemoteActivity searchActivityParam) {
        searchActivity = searchActivityParam;
    }
    
    @Override
    public void onTimeout() {
        BleUtils.sendAction(searchActivity, "com.odenble.ACTION_BLE_DISCONNECT");
    }
}
