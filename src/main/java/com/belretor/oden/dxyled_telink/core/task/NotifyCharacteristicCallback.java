/*
 * Notification handler that BleManager.enableNotify registers for one characteristic. Each change
 * on that characteristic passes its raw value first to the manager's notify listener and then to
 * its receive listener, whichever of them are set; a failure is only logged.
 */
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
    public void onSuccess(BluetoothGattCharacteristic changed) {
        // This is a reference comparison, so changes reported for any other characteristic object
        // are ignored.
        if (changed == characteristic) {
            if (manager.notifyListener != null)
                manager.notifyListener.onNotify(changed.getValue());

            if (manager.receiveListener != null)
                manager.receiveListener.onReceive(changed.getValue());
        }
    }

    @Override
    public void onFailure(BleError error) {
        manager.logger.info("setOnReceiveListener onFailure");
    }
}
