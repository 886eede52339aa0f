package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Passes the clicked view to onShareQrClick. The constructor is private, so instances come only
 * from create.
 */
final class PhotoClickListener implements View.OnClickListener {
    private final BlesDeviceActivity activity;

    private PhotoClickListener(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BlesDeviceActivity activity) {
        return new PhotoClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onShareQrClick(v);
    }
}
