/*
 * Forwards every broadcast it receives to the owning settings fragment's onBleDisconnect, without
 * reading the intent's action or extras.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BleDisconnectReceiver extends BroadcastReceiver
{
	private final SettingFragment_ owner;

	BleDisconnectReceiver(SettingFragment_ fragment) {
		owner = fragment;
	}
	public void onReceive(Context context, Intent intent)
	{
		owner.onBleDisconnect();
	}

}
