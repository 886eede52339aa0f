package com.belretor.oden.dxyled_telink.app.addDevices;

import com.belretor.oden.dxyled_telink.core.task.callback.MeshNameCallback;

/**
 * Third step: once the mesh name is set, send the new name to the lamp as an encrypted command.
 */
class WriteCommandListener implements MeshNameCallback {
    final ConnectSuccessListener owner;

    WriteCommandListener(ConnectSuccessListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMeshNameSet() {
        this.owner.owner.connector.setLampName(this.owner.owner.newMeshName, new byte[]{0, 0}, new CommandAckListener(this));
    }
}
