/*
 * Forwards a view click to the generated activity's onAddClick, which opens the alarm editor in
 * add mode.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class AddAlarmClickListener implements View.OnClickListener {
    private final AlarmSetActivity_ activity;

    AddAlarmClickListener(AlarmSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAddClick();
    }
}
