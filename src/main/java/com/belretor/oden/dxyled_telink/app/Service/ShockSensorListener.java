/*
 * Turns accelerometer readings into shake messages for the service's handler, limiting their rate
 * with timestamps kept on the service.
 */
package com.belretor.oden.dxyled_telink.app.Service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

class ShockSensorListener implements SensorEventListener {

    final BleService service;

    ShockSensorListener(BleService service) {
        this.service = service;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 加速度的数据是从x，y，z三个轴上来获取的，首先需要获取这三个轴上的加速度。
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 判断任一轴的加速度是否超过阈值
        if (Math.abs(x) > service.shockLevel || Math.abs(y) > service.shockLevel || Math.abs(z) > service.shockLevel) {
            service.shockTime = System.currentTimeMillis();
            // Shakes less than 300 ms after the last sent one are dropped: over-threshold readings
            // at 0, 200 and 350 ms send messages at 0 and 350.
            if (service.shockTime - service.lastShockSent >= 300) {
                service.lastShockSent = service.shockTime;
                Message msg = new Message();
                msg.what = 10;
                service.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
