/*
 * Callback telling the caller a group operation finished; it carries nothing.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

public interface GroupCallback {
	void onGroup();
}
