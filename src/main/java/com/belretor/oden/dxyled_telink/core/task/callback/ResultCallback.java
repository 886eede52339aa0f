/*
 * Completion signal that the task classes implement and turn into specific results.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

public interface ResultCallback {
	void onComplete();
}
