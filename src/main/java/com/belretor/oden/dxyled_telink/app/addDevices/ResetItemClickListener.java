/*
 * Item-click listener for the adapter. It logs the item's BLE address and opens the reset
 * confirmation, so tapping a row never resets the device straight away.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.view.View;

import com.belretor.oden.dxyled_telink.app.adapter.AddDeviceAdapter;
import com.belretor.oden.dxyled_telink.model.BleItem;

class ResetItemClickListener implements AddDeviceAdapter.OnItemClickListener {

    final AddDevicesFragment fragment;

    ResetItemClickListener(AddDevicesFragment f){
        this.fragment = f;
    }

    @Override
    public void onItemClick(View view, int position, BleItem item) {
        fragment.logger.log("onRestButtonClick: " + item.getBleAddr());
        fragment.confirmReset(item);
    }
}
