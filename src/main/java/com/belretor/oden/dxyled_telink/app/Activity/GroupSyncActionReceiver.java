package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rebuilds the grid on the group-sync broadcast; the action and extras are ignored.
 */
class GroupSyncActionReceiver extends BroadcastReceiver {
	private final BlesDeviceActivity_ activity;

	GroupSyncActionReceiver(BlesDeviceActivity_ activityParam) {
	    this.activity = activityParam;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.onActionGroupSync();
	}
}
