package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onBackClick; the clicked view is ignored.
 */
class AlarmAddBackClickListener implements View.OnClickListener {
    final AlarmAddActivity_ activity;
    AlarmAddBackClickListener(AlarmAddActivity_ activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackClick();
    }
}
