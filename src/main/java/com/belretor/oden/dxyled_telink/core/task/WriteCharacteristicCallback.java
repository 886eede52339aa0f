/*
 * Turns a library write result into a ResultCallback call. Success calls onComplete, which is how
 * each step of the login and mesh-name chains starts the next one. Failure is only logged through
 * the manager's logger, so the waiting chain does not advance.
 */
package com.belretor.oden.dxyled_telink.core.task;

import android.bluetooth.BluetoothGattCharacteristic;

import com.common.lib.ble.BleError;
import com.common.lib.ble.callback.CharacteristicCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

class WriteCharacteristicCallback extends CharacteristicCallback {

    final BleManager manager;
    final ResultCallback listener;

    WriteCharacteristicCallback(BleManager manager, ResultCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(BluetoothGattCharacteristic characteristic) {
        listener.onComplete();
    }

    @Override
    public void onFailure(BleError error) {
        manager.logger.error("writeCharacteristic exception: " + error);
    }

}
