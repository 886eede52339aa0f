/*
 * Forwards any click to the activity's onSwitchClick; it holds only the activity reference.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class SensorSwitchClickListener implements View.OnClickListener{
    final SensorSetActivity_ activity;

    SensorSwitchClickListener(SensorSetActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSwitchClick();
    }
}
