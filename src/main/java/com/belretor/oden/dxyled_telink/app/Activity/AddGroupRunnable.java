package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Calls the base addGroup (through callSuperAddGroup) with the captured values in this order: groupId, addr, groupName, folderIndex, folderName. It runs
 * on whichever thread executes the runnable.
 */
class AddGroupRunnable implements Runnable {
	private final BlesDeviceActivity_ activity;
	private final String groupId;
	private final String addr;
	private final String groupName;
	private final int folderIndex;
	private final String folderName;

	AddGroupRunnable(BlesDeviceActivity_ activityParam, String groupIdParam, String addrParam, String groupNameParam, int folderIndexParam, String folderNameParam) {
	    this.activity = activityParam;
	    this.groupId = groupIdParam;
	    this.addr = addrParam;
	    this.groupName = groupNameParam;
	    this.folderIndex = folderIndexParam;
	    this.folderName = folderNameParam;
	}

	@Override
	public void run() {
		BlesDeviceActivity_.callSuperAddGroup(this.activity, this.groupId, this.addr, this.groupName, this.folderIndex, this.folderName);
	}
}
