/*
 * App row of the upgrade choice dialog: a click starts SettingFragment.checkAppUpdate and then
 * closes the choice dialog, and the check's result arrives later through AppCheckListener.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Dialog;
import android.view.View;

class AppUpgradeClickListener implements View.OnClickListener {
    final SettingFragment fragment;
    final Dialog dialog;
    AppUpgradeClickListener(final SettingFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        fragment.checkAppUpdate();

        dialog.dismiss();
    }
}
