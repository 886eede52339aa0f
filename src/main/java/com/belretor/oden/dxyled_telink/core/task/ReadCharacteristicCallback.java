package com.belretor.oden.dxyled_telink.core.task;

import android.bluetooth.BluetoothGattCharacteristic;

import com.common.lib.ble.BleError;
import com.common.lib.ble.callback.CharacteristicCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ReadCallback;

/**
 * Passes the read value to the ReadCallback. A failed read is only logged, so the callback never
 * fires and the waiting step does not continue.
 */
class ReadCharacteristicCallback extends CharacteristicCallback {
    final BleManager manager;
    final ReadCallback valueListener;

    ReadCharacteristicCallback(BleManager manager, ReadCallback valueListener) {
        this.manager = manager;
        this.valueListener = valueListener;
    }

    @Override
    public void onSuccess(BluetoothGattCharacteristic characteristic) {
        valueListener.onRead(characteristic.getValue());
    }

    @Override
    public void onFailure(BleError error) {
        manager.logger.error("readCharacteristic exception: " + error);
    }
}
