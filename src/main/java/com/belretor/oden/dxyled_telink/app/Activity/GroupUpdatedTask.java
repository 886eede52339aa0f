package com.belretor.oden.dxyled_telink.app.Activity;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that hands its captured arguments, in constructor order, to the base
 * onGroupUpdated (through access$1500) when the executor runs it.
 */
class GroupUpdatedTask extends BackgroundExecutor.Task {
    private final BlesDeviceActivity_ activity;
    private final String address;
    private final String password;
    private final String token;
    private final byte mode;
    private final String extra;
    private final boolean flag;
    
    GroupUpdatedTask(BlesDeviceActivity_ activityParam, String idParam, int codeParam, String nameParam, String addressParam, String passwordParam, String tokenParam, byte bParam, String extraParam, boolean flagParam) { 
        super(idParam, codeParam, nameParam);
        activity = activityParam;
        address = addressParam;
        password = passwordParam;
        token = tokenParam;
        mode = bParam;
        extra = extraParam;
        flag = flagParam;
    }

    @Override
    public void execute() { 
        try {
            BlesDeviceActivity_.access$1500(activity, address, password, token, mode, extra, flag);
        } catch (Throwable e) { 
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
