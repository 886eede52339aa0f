package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onBackClick; the clicked view is ignored.
 */
class AlarmAddFourthClickListener implements View.OnClickListener {
    final AlarmAddActivity_ activity;
    AlarmAddFourthClickListener(AlarmAddActivity_ activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onBackClick();
    }
}
