/*
 * Runnable that runs the service's auto-connect loop; each thread started with it runs until
 * auto-connect stops or a connection attempt begins.
 */
package com.belretor.oden.dxyled_telink.app.Service;

final class ScanLoopRunnable implements Runnable {
    private final BleManagerService service;

    private ScanLoopRunnable(BleManagerService service) {
        this.service = service;
    }

    public static Runnable create(BleManagerService service) {
        return new ScanLoopRunnable(service);
    }

    @Override
    public void run() {
        service.runScanLoop();
    }
}
