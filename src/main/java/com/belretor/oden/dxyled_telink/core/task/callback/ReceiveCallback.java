package com.belretor.oden.dxyled_telink.core.task.callback;

/**
 * Receives the bytes of each notification, after the NotifyCallback.
 */
public interface ReceiveCallback {
	void onReceive(byte[] data);
}
