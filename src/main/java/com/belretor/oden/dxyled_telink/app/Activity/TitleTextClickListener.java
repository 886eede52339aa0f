package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Forwards every click to titleText; the clicked view is ignored.
 */
class TitleTextClickListener implements View.OnClickListener {
	private final BlesDeviceActivity_ activity;

	TitleTextClickListener(BlesDeviceActivity_ activityParam) {
	    this.activity = activityParam;
	}

	@Override
	public void onClick(View view) {
		this.activity.titleText();
	}
}
