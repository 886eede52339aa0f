package com.belretor.oden.dxyled_telink.core.task.callback;

/**
 * Signals that the lamp took the new mesh name, password and key.
 */
public interface MeshNameCallback {
	void onMeshNameSet();
}
