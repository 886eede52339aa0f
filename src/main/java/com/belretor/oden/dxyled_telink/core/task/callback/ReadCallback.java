/*
 * Callback that delivers the raw bytes returned by a read operation.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

public interface ReadCallback {
	void onRead(byte[] data);
}
