package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onGroupClick; the clicked view is ignored.
 */
class AlarmAddGroupClickListener implements View.OnClickListener {
    final AlarmAddActivity_ activity;

    AlarmAddGroupClickListener(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onGroupClick();
    }
}
