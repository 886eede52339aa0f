/*
 * Hands the ValueAddress string extra of each received broadcast to the settings fragment's
 * onStartOta. An empty bundle is used when the intent carries none, so the value is then null.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class OtaStartReceiver extends BroadcastReceiver
{
	private final SettingFragment_ owner;

	OtaStartReceiver(SettingFragment_ fragment) {
		owner = fragment;
	}

	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle;
		String address;
		if(intent.getExtras() != null)
			bundle = intent.getExtras();
		else
			bundle = new Bundle();
		address = bundle.getString("ValueAddress");
		owner.onStartOta(address);
	}
}
