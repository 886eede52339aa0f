/*
 * Turns a generic completion signal into a group-operation result: onComplete logs success through
 * the controller's logger, then calls onGroup.
 */
package com.belretor.oden.dxyled_telink.core.task;

import com.belretor.oden.dxyled_telink.core.task.callback.GroupCallback;
import com.belretor.oden.dxyled_telink.core.task.callback.ResultCallback;

class GroupOpTask implements ResultCallback {
	final TelinkBleController controller;
	final GroupCallback callback;

	GroupOpTask(TelinkBleController controller, GroupCallback callback) {
		this.controller = controller;
		this.callback = callback;

	}

	@Override
	public void onComplete() {
		controller.logger.log("分组操作成功！");
		// A null callback throws NullPointerException here, after the log line is written.
		callback.onGroup();
	}

}
