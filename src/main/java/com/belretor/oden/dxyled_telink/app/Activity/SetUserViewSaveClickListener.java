/*
 * Any click calls onSaveClick on the activity; the clicked view is not read.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class SetUserViewSaveClickListener implements View.OnClickListener {
    SetUserViewSaveClickListener(SetUserViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSaveClick();
    }

    /**
     * This is the activity that receives each save call, fixed at construction.
     */
    final SetUserViewActivity_ activity;
}
