/*
 * Runs on BackgroundExecutor under the given id, priority and serial. execute hands any throwable
 * from the base call to the default uncaught exception handler, so it does not escape the
 * executor.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that runs the base onGroupCreated with the group's details.
 */
class OnGroupCreatedTask extends BackgroundExecutor.Task {
    final BlesDeviceActivity_ activity;
    final String groupName;
    final String groupId;
    final String addr;
    final String count;
    final byte countLength;
    final int folderIndex;
    final String groupType;
    final String folderName;

    /**
     * Constructor order differs from field order, and most of these are Strings, so a misplaced
     * argument still compiles. execute passes the values in constructor order, not field order.
     */
    OnGroupCreatedTask(BlesDeviceActivity_ activity, String id, int priority, String serial, String groupId, String addr, String groupName, String groupType, String count, byte countLength, String folderName, int folderIndex) {
        super(id, priority, serial);
        this.activity = activity;
        this.groupId = groupId;
        this.addr = addr;
        this.groupName = groupName;
        this.groupType = groupType;
        this.count = count;
        this.countLength = countLength;
        this.folderName = folderName;
        this.folderIndex = folderIndex;
    }

    @Override
    public void execute() {
        try {
            BlesDeviceActivity_.callSuperOnGroupCreated(this.activity, this.groupId, this.addr, this.groupName, this.groupType, this.count, this.countLength, this.folderName, this.folderIndex);
        } catch (Throwable e) {
            // The exception is reported against the thread that ran the task.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
