/*
 * Forwards any click on the view it is attached to into the activity's onIconClick; it holds only
 * the activity reference.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class FieldViewIconClickListener implements View.OnClickListener{
    final SetFieldViewActivity_ activity;

    FieldViewIconClickListener(SetFieldViewActivity_ setFieldViewActivity_) {
        activity = setFieldViewActivity_;
    }

    @Override
    public void onClick(View view) {
        activity.onIconClick();
    }
}
