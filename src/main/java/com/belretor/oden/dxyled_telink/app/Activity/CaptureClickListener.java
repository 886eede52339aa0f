/*
 * Forwards each click, with the clicked view, to onCaptureClick. create is the only way to build
 * one, and it returns the listener as a View.OnClickListener.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

final class CaptureClickListener implements View.OnClickListener {
    private final BlesDeviceActivity activity;

    private CaptureClickListener(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BlesDeviceActivity activity) {
        return new CaptureClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onCaptureClick(v);
    }
}
