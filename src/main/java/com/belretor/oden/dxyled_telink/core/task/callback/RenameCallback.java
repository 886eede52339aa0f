/*
 * Callback telling the caller that a rename finished; it carries no data.
 */
package com.belretor.oden.dxyled_telink.core.task.callback;

public interface RenameCallback {
	void onRename();
}
