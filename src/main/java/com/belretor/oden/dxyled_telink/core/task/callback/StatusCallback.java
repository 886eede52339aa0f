/*
 * Callback signalling a status update; it carries no data.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

public interface StatusCallback {
	void onStatus();
}
