package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onOkClick; the clicked view is ignored.
 */
class AlarmAddSecondClickListener implements View.OnClickListener {
    final AlarmAddActivity_ activity;

    AlarmAddSecondClickListener(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onOkClick();
    }
}
