package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onOkClick; the clicked view is ignored.
 */
class AlarmAddOkClickListener implements View.OnClickListener {
    final AlarmAddActivity_ activity;

    AlarmAddOkClickListener(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onOkClick();
    }
}
