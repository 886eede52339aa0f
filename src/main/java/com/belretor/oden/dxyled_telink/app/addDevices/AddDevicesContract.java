/*
 * Defines the two sides of the add-devices screen. Presenter holds the actions the view triggers:
 * scanning, adding, resetting, cancelling and stopping. View holds what the presenter calls to
 * show scan results, progress and outcomes, and it extends ResultCallback<Presenter>, through
 * which attachView hands the view its presenter.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.app.adapter.AddDeviceAdapter;
import com.belretor.oden.dxyled_telink.autolayout.Refreshable;
import com.belretor.oden.dxyled_telink.autolayout.ResultCallback;
import com.belretor.oden.dxyled_telink.model.BleItem;

import java.util.List;

public interface AddDevicesContract {
    public interface Presenter extends Refreshable {
        void onProgressCanceled();

        void onStop();

        void toggleScan();

        void addSelectedDevices(AddDeviceAdapter adapter);

        void resetDevice(BleItem item);

        void onBleDisconnected();
    }

    public interface View extends ResultCallback<Presenter> {
        void addFoundDevice(BleItem device);

        void dismissDialog();

        boolean isActive();

        void onScanStarted();

        void onScanStopped();

        void showAddResult(List<BleItem> successDevices);

        void showAddingDialog();

        void showResetDone();

        void showMessage(String text);
    }
}
