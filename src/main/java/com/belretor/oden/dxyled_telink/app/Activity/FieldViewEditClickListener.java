/*
 * Forwards any click on the view it is attached to into the activity's onNameClick; it holds only
 * the activity reference.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class FieldViewEditClickListener implements View.OnClickListener{
    final SetFieldViewActivity_ activity;

    FieldViewEditClickListener(SetFieldViewActivity_ setFieldViewActivity_) {
        activity = setFieldViewActivity_;
    }

    @Override
    public void onClick(View view) {
        activity.onNameClick();
    }
}
