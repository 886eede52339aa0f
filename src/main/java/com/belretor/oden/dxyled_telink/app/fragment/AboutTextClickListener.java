package com.belretor.oden.dxyled_telink.app.fragment;

import android.view.View;

/**
 * Click on the text of the about dialog. Nothing in the project tells of an action for it, so a
 * tap on the text leaves the dialog as it is.
 */
class AboutTextClickListener implements View.OnClickListener {
    final SettingFragment fragment;
    AboutTextClickListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
    }
}
