/*
 * Last step of an add attempt: when the rename is acknowledged, it marks the owning
 * AddDeviceThread succeeded, which ends its polling loops.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.core.task.callback.RenameCallback;

class CommandAckListener implements RenameCallback {
    final WriteCommandListener owner;

    CommandAckListener(WriteCommandListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRename() {
        this.owner.owner.owner.succeeded = true;
    }
}
