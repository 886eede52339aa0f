/*
 * Click listener for the OK button. It calls onOkClick, which asks the presenter to add the
 * selected devices.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final AddDevicesFragment_ fragment;

    OkClickListener(AddDevicesFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onOkClick();
    }
}
