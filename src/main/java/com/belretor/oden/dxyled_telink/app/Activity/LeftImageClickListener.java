package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Forwards every click to leftImage; the clicked view is ignored.
 */
class LeftImageClickListener implements View.OnClickListener {
	private final BlesDeviceActivity_ activity;

	LeftImageClickListener(BlesDeviceActivity_ activityParam) {
	    this.activity = activityParam;
	}

	@Override
	public void onClick(View view) {
		this.activity.leftImage();
	}
}
