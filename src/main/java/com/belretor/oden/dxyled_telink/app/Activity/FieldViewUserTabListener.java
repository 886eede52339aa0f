/*
 * Adapter callbacks for the device list of the field-view edit screen. The settings action opens
 * SetUserViewActivity_ for one entry, and the edit activity's onActivityResult handles the result.
 * A tick change adds or removes that device's row for the edit screen's current view id.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.belretor.oden.dxyled_telink.app.adapter.SceneCombAdapter;
import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;
import com.belretor.oden.leoled.R;

class FieldViewUserTabListener implements SceneCombAdapter.OnSceneCombListener{
    final FieldViewEditActivity activity;

    FieldViewUserTabListener(FieldViewEditActivity fieldViewEditActivity) {
        activity = fieldViewEditActivity;
    }

    @Override
    public void onSettingClick(UserViewTab userViewTab, int position) {
        Intent intent = new Intent(activity, SetUserViewActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userViewTab", userViewTab);
        intent.putExtras(bundle);
        // The receiving onActivityResult branches on the result code only, so request code 0
        // carries no meaning there.
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCheckChanged(UserViewTab userViewTab, boolean isChecked) {
        // Ticking saves a new row carrying only view id, name and address. Unticking deletes the
        // row for this address in this view only.
        UserViewTab checkedTab = new UserViewTab(activity.viewId, userViewTab.getBleName(), userViewTab.getBleAddr());

        if (isChecked) {
            checkedTab.save();
        } else {
            UserViewTab stored = UserViewTab.getByBleAddr(userViewTab.getBleAddr(), activity.viewId);
            if (stored != null) {
                stored.delete();
            }
        }

        UserViewTab.showAllById(activity.viewId);
    }
}
