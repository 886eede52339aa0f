package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

/**
 * Any click on the attached view calls onUnusedClick; the view argument is ignored.
 */
class SetUserViewUnusedClickListener implements View.OnClickListener {
    final SetUserViewActivity_ activity;

    SetUserViewUnusedClickListener(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onUnusedClick();
    }
}
