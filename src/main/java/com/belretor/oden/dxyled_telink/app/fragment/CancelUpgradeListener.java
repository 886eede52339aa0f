/*
 * Cancel button of the upgrade choice dialog built in showUpgradeDialog; a click dismisses that
 * dialog, so neither check starts.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Dialog;
import android.view.View;

class CancelUpgradeListener implements View.OnClickListener {
    final SettingFragment fragment;
    final Dialog dialog;
    CancelUpgradeListener(final SettingFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
