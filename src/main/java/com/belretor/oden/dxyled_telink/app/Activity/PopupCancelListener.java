/*
 * Forwards each click, with the clicked view, to hidePopupOnCancel. create is the only way to
 * build one, and it returns the listener as a View.OnClickListener.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

final class PopupCancelListener implements View.OnClickListener {
    private final BlesDeviceActivity activity;

    private PopupCancelListener(BlesDeviceActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BlesDeviceActivity activity) {
        return new PopupCancelListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.hidePopupOnCancel(v);
    }
}
