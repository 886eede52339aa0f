/*
 * Passes the string extra stored under ValueAddress in a received broadcast to the settings
 * fragment's onStartOtaInit. When the intent has no extras, an empty bundle stands in, so the
 * address arrives as null.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class OtaInitReceiver extends BroadcastReceiver
{
	private final SettingFragment_ owner;

	OtaInitReceiver(SettingFragment_ fragment) {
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
		owner.onStartOtaInit(address);
	}
}
