package com.belretor.oden.dxyled_telink.core.task;

import android.bluetooth.BluetoothGattCharacteristic;

import com.common.lib.ble.BleError;
import com.common.lib.ble.callback.CharacteristicCallback;

class NotifyCharacteristicCallback extends CharacteristicCallback {
    final BleManager manager;
    final BluetoothGattCharacteristic characteristic;

    NotifyCharacteristicCallback(BleManager manager, BluetoothGattCharacteristic characteristic) {
        this.manager = manager;
        this.characteristic = characteristic;
    }

    @Override
    public void onSuccess(BluetoothGattCharacteristic characteristic1) {
        // Reference comparison: only the exact characteristic object notify was enabled on is
        // forwarded.
        if (characteristic1 == characteristic) {
            // Both listeners get the same array, notifyListener first. Either may be null and is
            // then skipped.
            if (manager.notifyListener != null)
                manager.notifyListener.onWrite(characteristic1.getValue());

            if (manager.receiveListener != null)
                manager.receiveListener.onRead(characteristic1.getValue());
        }
    }

    @Override
    public void onFailure(BleError error) {
        // A failure to enable notify is only logged. No listener hears about it.
        manager.logger.info("setOnReceiveListener onFailure");
    }
}
