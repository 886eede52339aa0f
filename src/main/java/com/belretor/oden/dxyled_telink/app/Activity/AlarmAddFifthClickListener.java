package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onModeClick; the clicked view is ignored.
 */
class AlarmAddFifthClickListener implements View.OnClickListener {
    final AlarmAddActivity_ activity;

    AlarmAddFifthClickListener(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onModeClick();
    }
}
