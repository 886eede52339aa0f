/*
 * Calls DeviceController.listen for "android" with an empty listener, then posts the advertisement
 * task on the owner's handler after pollInterval ms, so the two tasks take turns.
 */
package com.belretor.oden.dxyled_telink.push;

import com.belretor.oden.dxyled_telink.core.DeviceController;

class AndroidTask implements Runnable {
    final PushThread owner;

    AndroidTask(PushThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DeviceController.listen("android", new DeviceController.EmptyListener() {

        });

       owner.advertisementHandler.postDelayed(owner.advertisementTask, owner.pollInterval);
    }
}
