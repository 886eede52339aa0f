package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onGroupClick; the clicked view is ignored.
 */
class AlarmAddFirstClickListener implements View.OnClickListener {
    final AlarmAddActivity_ activity;

    AlarmAddFirstClickListener(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onGroupClick();
    }
}
