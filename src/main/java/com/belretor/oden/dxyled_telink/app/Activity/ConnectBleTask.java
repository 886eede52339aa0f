/*
 * Moves a Bluetooth connect off the calling thread: the constructor captures a device list and a
 * position, and BackgroundExecutor later calls execute on a worker thread. The id, code and name
 * are used only by the base Task.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that calls the base connectBle (through callSuperConnectBle) with the list and position captured at construction.
 */
class ConnectBleTask extends BackgroundExecutor.Task {
    private final BlesDeviceActivity_ activity;
    private final ArrayList devices;
    private final int position;
    
    ConnectBleTask(BlesDeviceActivity_ activityParam, String idParam, int codeParam, String nameParam, ArrayList devicesParam, int positionParam) { 
        super(idParam, codeParam, nameParam);
        activity = activityParam;
        devices = devicesParam;
        position = positionParam;
    }

    @Override
    public void execute() { 
        try {
            BlesDeviceActivity_.callSuperConnectBle(activity, devices, position);
        } catch (Throwable e) { 
            // Any Throwable, including Errors, goes to the process-wide default uncaught handler
            // instead of being dropped by the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
