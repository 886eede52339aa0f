/*
 * Any click calls bottomButtonClicked, which runs shareSelected to turn the current selection into
 * a QR share item.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class ShareQrsShareListener implements View.OnClickListener {
    final ShareQrsActivity_ activity;
    ShareQrsShareListener(ShareQrsActivity_ activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.bottomButtonClicked();
    }
}
