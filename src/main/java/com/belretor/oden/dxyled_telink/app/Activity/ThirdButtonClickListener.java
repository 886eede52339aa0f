package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Forwards every click to leftImage; the clicked view is ignored.
 */
class ThirdButtonClickListener implements View.OnClickListener {
	private final BlesDeviceActivity_ activity;

	ThirdButtonClickListener(BlesDeviceActivity_ activityParam) {
	    this.activity = activityParam;
	}

	@Override
	public void onClick(View view) {
		this.activity.leftImage();
	}
}
