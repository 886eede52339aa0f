/*
 * Callback that delivers raw notification bytes to the listener as an array.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

public interface NotifyCallback {
	void onNotify(byte[] data);
}
