package com.belretor.oden.dxyled_telink.core.task.callback;

/**
 * Receives the bytes of a write operation.
 */
public interface WriteCallback {
	void onWrite(byte[] data);
}
