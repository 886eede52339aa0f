package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click calls onCancelClick; the clicked view is ignored.
 */
class SetUserViewCancelClickListener implements View.OnClickListener {
    SetUserViewCancelClickListener(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClick();
    }

    final SetUserViewActivity_ activity;
}
