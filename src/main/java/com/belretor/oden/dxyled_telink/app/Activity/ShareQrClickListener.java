/*
 * Forwards each click, with the clicked view, to onShareQrClick. create is the only way to build
 * one, and it returns the listener as a View.OnClickListener.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

final class ShareQrClickListener implements View.OnClickListener {
    private final BlesDeviceActivity activity;

    private ShareQrClickListener(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BlesDeviceActivity activity) {
        return new ShareQrClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onShareQrClick(v);
    }
}
