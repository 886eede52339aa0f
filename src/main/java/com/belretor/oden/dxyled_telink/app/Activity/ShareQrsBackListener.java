/*
 * Any click calls backButtonClicked on the activity, which finishes it with the zoom animations;
 * the view is ignored.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class ShareQrsBackListener implements View.OnClickListener {
    final ShareQrsActivity_ activity;
    ShareQrsBackListener(ShareQrsActivity_ activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.backButtonClicked();
    }
}
