package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class GetLocationReceiver extends BroadcastReceiver {
	private final BlesDeviceActivity_ activity;

	GetLocationReceiver(BlesDeviceActivity_ activityParam) {
	    this.activity = activityParam;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without extras gets an empty bundle, so onActionGetLocation receives a null
		// address rather than failing here.
		Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		String str = bundle.getString("ADDRESS");
		this.activity.onActionGetLocation(str);
	}
}
