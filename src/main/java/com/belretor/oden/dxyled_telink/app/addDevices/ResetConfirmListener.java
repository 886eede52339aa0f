/*
 * Holds the item chosen when the dialog was built. A later click therefore resets that same item,
 * whichever button index arrives.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.content.DialogInterface;

import com.belretor.oden.dxyled_telink.model.BleItem;

class ResetConfirmListener implements DialogInterface.OnClickListener {

    final AddDevicesFragment fragment;
    final BleItem item;

    ResetConfirmListener(AddDevicesFragment f, BleItem item) {
        this.fragment = f;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.presenter.resetDevice(item);
    }
}
