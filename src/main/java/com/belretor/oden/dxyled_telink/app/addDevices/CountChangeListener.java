/*
 * Receives the adapter's selection count and writes it both to the OK button label and to
 * fragment.checkedCount, replacing the fragment's own tally.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.app.adapter.AddDeviceAdapter;
import com.belretor.oden.leoled.R;

class CountChangeListener implements AddDeviceAdapter.OnSelectCountListener {

    final AddDevicesFragment fragment;

    CountChangeListener(AddDevicesFragment f) {
        this.fragment = f;
    }

    @Override
    public void onSelectCountChanged(int count) {
        fragment.okButton.setText(fragment.getString(R.string.ok) + "(" + count + ")");
        fragment.checkedCount = count;
    }
}
