/*
 * Click listener for the back button. It calls fragment.onBackClick, which finishes the activity
 * with a zoom transition.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final AddDevicesFragment_ fragment;

    BackClickListener(AddDevicesFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onBackClick();
    }
}
