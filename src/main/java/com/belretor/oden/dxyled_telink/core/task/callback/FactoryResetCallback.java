/*
 * Callback telling the caller a factory reset finished; no data passed.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

public interface FactoryResetCallback {
	void onReset();
}
