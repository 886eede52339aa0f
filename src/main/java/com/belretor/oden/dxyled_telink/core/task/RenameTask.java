/*
 * Turns a generic completion signal into a rename result, logging success through the controller's
 * logger before it notifies the callback.
 */
package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.RenameCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

class RenameTask implements ResultCallback {
	final TelinkBleController controller;
	final RenameCallback callback;

	RenameTask(TelinkBleController controller, RenameCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onComplete() {
		controller.logger.log("修改灯名成功！");
		// A null callback is allowed, and completion then only writes the log line.
		if (callback != null)
			callback.onRename();
	}

}
