/*
 * Calls the settings fragment's onOtaSuccess for each broadcast received, without reading the
 * intent.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OtaSuccessReceiver extends BroadcastReceiver
{
	private final SettingFragment_ owner;

	OtaSuccessReceiver(SettingFragment_ fragment) {
		owner = fragment;
	}

	public void onReceive(Context context, Intent intent)
	{
		owner.onOtaSuccess();
	}
}
