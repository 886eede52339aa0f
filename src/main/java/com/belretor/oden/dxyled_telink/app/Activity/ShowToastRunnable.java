package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Passes the captured state to the base showToast (through callSuperShowToast) on whichever thread runs this.
 */
class ShowToastRunnable implements Runnable {
	private final BlesDeviceActivity_ activity;
	private final int state;
	
	ShowToastRunnable(BlesDeviceActivity_ activityParam, int stateParam) { 
	    this.activity = activityParam;
	    this.state = stateParam;
	}

	@Override
	public void run() {
		BlesDeviceActivity_.callSuperShowToast(this.activity, this.state);
	}
}
