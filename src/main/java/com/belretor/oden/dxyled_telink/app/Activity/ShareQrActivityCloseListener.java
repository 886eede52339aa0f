/*
 * Any click calls backButtonClicked, which closes the share screen with the zoom transition; the
 * view is ignored.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class ShareQrActivityCloseListener implements View.OnClickListener {
    final ShareQrActivity_ activity;

    ShareQrActivityCloseListener(ShareQrActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.backButtonClicked();
    }
}
