package com.belretor.oden.dxyled_telink.core.task.callback;

/**
 * Signals that an operation ran past its time limit.
 */
public interface TimeoutCallback {
	void onTimeout();
}
