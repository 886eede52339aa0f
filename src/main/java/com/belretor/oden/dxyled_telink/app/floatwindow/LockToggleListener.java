/*
 * Handles a long press on the bubble by calling toggleLock and writing the resulting lock state to
 * preferences, so the next showWindow restores it. Returning false reports the long press as not
 * consumed.
 */
package com.belretor.oden.dxyled_telink.app.floatwindow;

import android.view.View;

class LockToggleListener implements View.OnLongClickListener {
    final FloatWindowManager manager;

    LockToggleListener(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onLongClick(View view) {
        if (manager.smallView.toggleLock()) {
            manager.preferences.floatBtnLockedFlag().put(true);
        } else {
            manager.preferences.floatBtnLockedFlag().put(false);
        }
        return false;
    }
}
