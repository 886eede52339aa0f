/*
 * Forwards a click to the activity's onConfirmClick, so whichever view it is attached to acts as
 * the save button.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class FieldViewSaveClickListener implements View.OnClickListener{
    final SetFieldViewActivity_ activity;

    FieldViewSaveClickListener(SetFieldViewActivity_ setFieldViewActivity_) {
        activity = setFieldViewActivity_;
    }

    @Override
    public void onClick(View view) {
        activity.onConfirmClick();
    }
}
