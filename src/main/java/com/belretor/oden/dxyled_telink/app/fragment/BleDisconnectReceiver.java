package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BleDisconnectReceiver extends BroadcastReceiver
{
	private final OtaSettingFragment owner;

	BleDisconnectReceiver(OtaSettingFragment otasettingfragment) {
		owner = otasettingfragment;
	}
	/**
	 * Ignores the intent's content. Every matching broadcast calls onBleDisconnect.
	 */
	public void onReceive(Context context, Intent intent)
	{
		owner.onBleDisconnect();
	}

}
