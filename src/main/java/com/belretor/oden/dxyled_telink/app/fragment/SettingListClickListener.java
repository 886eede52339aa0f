/*
 * Turns a click on SettingFragment's settings list into an action by position: 0 opens
 * AlarmSetActivity_, 1 the rename dialog, 2 the upgrade choice dialog and 3 the about dialog. The
 * positions follow the order of the arrays built in initSettingList, and any other position does
 * nothing.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.Intent;
import android.view.View;

import com.belretor.oden.dxyled_telink.app.Activity.AlarmSetActivity_;
import com.belretor.oden.dxyled_telink.app.adapter.SettingAdapter;

class SettingListClickListener implements SettingAdapter.OnSettingItemClickListener {
    final SettingFragment fragment;
    SettingListClickListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(View v, int position, String data) {

        switch (position)
        {
            case 0: // alarm set
            {
                Intent it = new Intent(fragment.getActivity(), AlarmSetActivity_.class);
                fragment.startActivity(it);
                break;
            }
            case 1: // edit name
            {
                fragment.showRenameDialog();
                break;
            }
            case 2: // upgrade
            {
                fragment.showUpgradeDialog();
                break;
            }
            case 3: // about
            {
                fragment.showAboutDialog();
                break;
            }
        }
    }

}
