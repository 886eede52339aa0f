package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Forwards every click to rightImage, which starts or stops the scan; the clicked view is ignored.
 */
class RightImageClickListener implements View.OnClickListener {
	private final BlesDeviceActivity_ activity;

	RightImageClickListener(BlesDeviceActivity_ activityParam) {
	    this.activity = activityParam;
	}

	@Override
	public void onClick(View view) {
		this.activity.rightImage();
	}
}
