/*
 * Firmware row of the upgrade choice dialog: with a group connected it only shows a toast asking
 * for a single light, otherwise it starts SettingFragment.checkFirmwareUpdate.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Dialog;
import android.view.View;

import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.leoled.R;

class OtaUpgradeClickListener implements View.OnClickListener {
    final SettingFragment fragment;
    final Dialog dialog;
    OtaUpgradeClickListener(final SettingFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (ConnectStatue.isConnectGroup) {
            ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.please_switch_to_signal));
        } else
        {
            fragment.checkFirmwareUpdate();
        }
        // The choice dialog closes in both cases, before any check result arrives.
        dialog.dismiss();
    }
}
