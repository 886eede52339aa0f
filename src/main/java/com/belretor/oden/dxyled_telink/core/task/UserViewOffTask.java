/*
 * Forwards a completion to the controller's stateListener as onStatus, and does nothing if no
 * listener is set when onComplete runs.
 */
package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

class UserViewOffTask implements ResultCallback {
	final TelinkBleController controller;

	UserViewOffTask(TelinkBleController controller) {
		this.controller = controller;
	}

	@Override
	public void onComplete() {
		if(controller.stateListener != null) controller.stateListener.onStatus();
	}
}
