/*
 * Cancel button of the rename dialog built in showRenameDialog; a click dismisses that dialog and
 * changes nothing else.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final SettingFragment fragment;
    final Dialog dialog;
    CancelDialogListener(final SettingFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
