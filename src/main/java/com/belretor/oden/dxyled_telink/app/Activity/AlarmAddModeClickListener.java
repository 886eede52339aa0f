package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onModeClick; the clicked view is ignored.
 */
class AlarmAddModeClickListener implements View.OnClickListener {
    final AlarmAddActivity_ activity;

    AlarmAddModeClickListener(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onModeClick();
    }
}
