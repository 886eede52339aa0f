package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Calls the base addGroup (through access$1600) with the captured values in this order: address, name, key, level, data. It runs
 * on whichever thread executes the runnable.
 */
class AddGroupRunnable implements Runnable {
	private final BlesDeviceActivity_ activity;
	private final String address;
	private final String name;
	private final String key;
	private final int level;
	private final String data;

	AddGroupRunnable(BlesDeviceActivity_ activityParam, String addressParam, String nameParam, String keyParam, int levelParam, String dataParam) {
	    this.activity = activityParam;
	    this.address = addressParam;
	    this.name = nameParam;
	    this.key = keyParam;
	    this.level = levelParam;
	    this.data = dataParam;
	}

	@Override
	public void run() {
		BlesDeviceActivity_.access$1600(this.activity, this.address, this.name, this.key, this.level, this.data);
	}
}
