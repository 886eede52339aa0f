/*
 * Passes a completion on as onStatus to the controller's stateListener; a missing listener makes
 * the call a no-op.
 */
package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

class UserViewSceneTask implements ResultCallback {
	final TelinkBleController controller;

	UserViewSceneTask(TelinkBleController controller) {
		this.controller = controller;
	}

	@Override
	public void onComplete() {
		if(controller.stateListener != null) controller.stateListener.onStatus();
	}
}
