/*
 * Moves a group update off the calling thread: the constructor captures seven values while the
 * caller runs, and BackgroundExecutor later calls execute on a worker thread. The id, code and
 * name are used only by the base Task.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that hands its captured arguments, in constructor order, to the base
 * onGroupUpdated (through callSuperOnGroupUpdated) when the executor runs it.
 */
class GroupUpdatedTask extends BackgroundExecutor.Task {
    private final BlesDeviceActivity_ activity;
    private final String count;
    private final String addr;
    private final String groupType;
    private final byte countLength;
    private final String folderName;
    private final boolean isEditGroupName;
    
    /**
     * countLength is a byte, so a caller holding a wider value must narrow it before construction.
     */
    GroupUpdatedTask(BlesDeviceActivity_ activityParam, String idParam, int codeParam, String nameParam, String countParam, String addrParam, String groupTypeParam, byte countLengthParam, String folderNameParam, boolean isEditGroupNameParam) { 
        super(idParam, codeParam, nameParam);
        activity = activityParam;
        count = countParam;
        addr = addrParam;
        groupType = groupTypeParam;
        countLength = countLengthParam;
        folderName = folderNameParam;
        isEditGroupName = isEditGroupNameParam;
    }

    @Override
    public void execute() { 
        try {
            BlesDeviceActivity_.callSuperOnGroupUpdated(activity, count, addr, groupType, countLength, folderName, isEditGroupName);
        } catch (Throwable e) { 
            // Any Throwable goes to the default uncaught handler, so a failure is not lost inside
            // the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
