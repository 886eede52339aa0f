/*
 * Callback signalling that an action has finished, with no result data.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

public interface ActionCallback {
	void onDone();
}
