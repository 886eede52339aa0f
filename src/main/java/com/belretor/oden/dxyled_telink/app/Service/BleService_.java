/*
 * Registers the ACTION_SWITCH_STATUE receiver and sets prefs before BleService.onCreate reads
 * them, then unregisters the receiver on destroy before the base cleanup runs.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.belretor.oden.dxyled_telink.core.AppPrefs;

public final class BleService_ extends BleService {
    private final IntentFilter switchStatusFilter = new IntentFilter();
    private final BroadcastReceiver switchStatusReceiver = new BleServiceReceiver(this);

    private void initReceivers() {
        prefs = new AppPrefs(this);
        switchStatusFilter.addAction("ACTION_SWITCH_STATUE");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(switchStatusReceiver, switchStatusFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(switchStatusReceiver, switchStatusFilter);
        }
    }

    @Override
    public void onCreate() {
        initReceivers();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(switchStatusReceiver);
        super.onDestroy();
    }
}
