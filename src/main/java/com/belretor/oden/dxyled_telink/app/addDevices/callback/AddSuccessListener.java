package com.belretor.oden.dxyled_telink.app.addDevices.callback;

import com.belretor.oden.dxyled_telink.model.BleItem;

/**
 * Told once when an add thread has added its device, with the name it gave the device.
 */
public interface AddSuccessListener {
    void onAddSuccess(BleItem bleItem,String data);
}
