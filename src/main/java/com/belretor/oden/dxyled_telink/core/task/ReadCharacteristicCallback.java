package com.belretor.oden.dxyled_telink.core.task;

import android.bluetooth.BluetoothGattCharacteristic;

import com.a.a.a.c.a;
import com.belretor.oden.dxyled_telink.core.task.callback.NotifyCallback;

/**
 * Passes the read value to the NotifyCallback. A failed read is only logged, so the callback never
 * fires and the waiting step does not continue.
 */
class ReadCharacteristicCallback extends com.a.a.a.a.b {
    final BleManager manager;
    final NotifyCallback valueListener;

    ReadCharacteristicCallback(BleManager manager, NotifyCallback valueListener) {
        this.manager = manager;
        this.valueListener = valueListener;
    }

    @Override
    public void a(BluetoothGattCharacteristic characteristic) {
        valueListener.onNotify(characteristic.getValue());
    }

    @Override
    public void a(a error) {
        manager.logger.error("readCharacteristic exception: " + error);
    }
}
