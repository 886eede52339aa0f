package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onDeleteClick; the clicked view is ignored.
 */
class AlarmAddDeleteClickListener implements View.OnClickListener {
    final AlarmAddActivity_ activity;

    AlarmAddDeleteClickListener(AlarmAddActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDeleteClick();
    }
}
