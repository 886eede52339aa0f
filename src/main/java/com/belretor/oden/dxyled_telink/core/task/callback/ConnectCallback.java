/*
 * Callback fired when a connection is established; it carries no data.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

public interface ConnectCallback {
	void onConnect();
}
