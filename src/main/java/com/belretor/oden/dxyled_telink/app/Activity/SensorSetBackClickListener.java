/*
 * Forwards a click to the activity's onCancelClick, so whichever view it is attached to acts as
 * the back button.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class SensorSetBackClickListener implements View.OnClickListener{
    final SensorSetActivity_ activity;

    SensorSetBackClickListener(SensorSetActivity_ sensorSetActivity_) {
        activity = sensorSetActivity_;
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClick();
    }
}
