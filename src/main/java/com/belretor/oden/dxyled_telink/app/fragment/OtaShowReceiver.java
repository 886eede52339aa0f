/*
 * Reads the int array stored under the key ValueAddress and hands it to the settings fragment's
 * onOtaShow. A missing extras bundle or a missing key yields null rather than an error.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class OtaShowReceiver extends BroadcastReceiver
{
	private final SettingFragment_ owner;

	OtaShowReceiver(SettingFragment_ fragment) {
		owner = fragment;
	}

	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle;
		int progress[];
		if(intent.getExtras() != null)
			bundle = intent.getExtras();
		else
			bundle = new Bundle();
		progress = bundle.getIntArray("ValueAddress");
		owner.onOtaShow(progress);
	}
}
