/*
 * Click listener for the search image. It calls onSearchClick, which toggles scanning through the
 * presenter.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final AddDevicesFragment_ fragment;

    SearchClickListener(AddDevicesFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onSearchClick();
    }
}
