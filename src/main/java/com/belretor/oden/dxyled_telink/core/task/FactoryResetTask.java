/*
 * Turns a generic completion signal into a factory-reset result: onComplete logs a success message
 * through the controller's logger, then calls onReset.
 */
package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.FactoryResetCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

class FactoryResetTask implements ResultCallback {
	final TelinkBleController controller;
	final FactoryResetCallback callback;

	FactoryResetTask(TelinkBleController controller, FactoryResetCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onComplete() {
		controller.logger.log("设备恢复出厂设置成功！");
		// The callback is called without a null check, so a null callback passed to the
		// constructor throws NullPointerException here.
		callback.onReset();
	}

}
