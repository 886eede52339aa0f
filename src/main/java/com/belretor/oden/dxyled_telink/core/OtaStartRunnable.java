package com.belretor.oden.dxyled_telink.core;

/**
 * Starts the firmware transfer once the start broadcast has gone out.
 */
final class OtaStartRunnable implements Runnable {
    final OtaManager manager;
    final String path;

    OtaStartRunnable(OtaManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public void run() {
        manager.start(path);
    }
}
