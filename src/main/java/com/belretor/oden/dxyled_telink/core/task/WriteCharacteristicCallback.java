package com.belretor.oden.dxyled_telink.core.task;

import android.bluetooth.BluetoothGattCharacteristic;

import com.a.a.a.c.a;
import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

/**
 * Forwards write completion to the ResultCallback. A failed write is only logged, so the listener
 * is never called and any chain waiting on it stops.
 */
class WriteCharacteristicCallback extends com.a.a.a.a.b {

    final BleManager manager;
    final ResultCallback listener;

    WriteCharacteristicCallback(BleManager manager, ResultCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void a(BluetoothGattCharacteristic characteristic) {
        listener.onComplete();
    }

    @Override
    public void a(a error) {
        manager.logger.error("writeCharacteristic exception: " + error);
    }

}
