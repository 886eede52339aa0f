package com.belretor.oden.dxyled_telink.app.Activity;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that calls connectItem with the list and position captured at construction.
 */
class BleListUpdateTask extends BackgroundExecutor.Task {
    private final BlesDeviceActivity_ activity;
    private final ArrayList devices;
    private final int position;
    
    BleListUpdateTask(BlesDeviceActivity_ activityParam, String idParam, int codeParam, String nameParam, ArrayList devicesParam, int positionParam) { 
        super(idParam, codeParam, nameParam);
        activity = activityParam;
        devices = devicesParam;
        position = positionParam;
    }

    @Override
    public void execute() { 
        try {
            activity.connectItem(devices, position);
        } catch (Throwable e) { 
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
