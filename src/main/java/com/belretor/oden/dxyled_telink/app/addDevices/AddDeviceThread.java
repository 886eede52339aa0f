/*
 * Adds one BLE device on a worker thread by retrying whole attempts: each attempt connects, sets
 * the user's mesh name, then writes the new lamp name, and an 8-second RetryTimer bounds it.
 * Callbacks on other threads set the volatile flags succeeded, timedOut and stopped, which run
 * polls. stopRequested is static, so one cancel reaches every running thread. At the end the
 * success or fail listener, if set, is told.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.content.Context;

import com.common.lib.util.log.TagLogger;
import com.common.lib.util.log.timer.RetryTimer;
import com.belretor.oden.dxyled_telink.app.addDevices.callback.AddFailListener;
import com.belretor.oden.dxyled_telink.app.addDevices.callback.AddSuccessListener;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.task.TelinkBleController;
import com.belretor.oden.dxyled_telink.model.BleItem;

public class AddDeviceThread extends Thread {
    /**
     * Shared by every instance; the presenter sets it to cancel adding, and each constructor
     * clears it again.
     */
    public static volatile boolean stopRequested = false;
    private AddSuccessListener successListener;
    private AddFailListener failListener;
    TagLogger log = new TagLogger("[AddDeviceThread] ");
    private final long timeoutMs = 8000;
    public volatile boolean stopped = false;
    volatile boolean succeeded = false;
    volatile boolean timedOut = false;
    int retryCount = 0;
    RetryTimer timer = null;
    private Context context;
    private BleItem device;
    String newMeshName;
    String userMeshName;
    TelinkBleController connector;

    public AddDeviceThread(Context context, BleItem device, String userMeshName, String newMeshName) {
        this.context = context;
        this.device = device;
        this.newMeshName = newMeshName;
        this.userMeshName = userMeshName;
        stopRequested = false;
        this.connector = new TelinkBleController(context, true);
        createTimer();
        this.log.debug("bleName: " + device.getBleName() + ",bleAddr: " + device.getBleAddr() + "-->");
        this.log.info("userMeshName: " + userMeshName);
    }

    private void createTimer() {
        if (this.timer == null) {
            this.timer = new RetryTimer(this.timeoutMs, new RetryTimeoutListener(this));
        }
    }

    @Override
    public void run() {
        super.run();
        // Each pass is one attempt. checkRetry runs before retryCount++, so it sees 0, 1, 2 and 3
        // on the first four timeouts and 4 on the fifth, when it sets stopped; the thread gives up
        // after five attempts.
        while (!this.stopped && !this.succeeded && !stopRequested) {
            this.log.info("start to add device");
            this.timer.start();
            startAdding();
            // Polls every 500 ms. stopRequested isn't checked here, so a cancel takes effect only
            // once this attempt times out or succeeds.
            while (!this.succeeded) {
                BleUtils.sleep(500);
                if (this.timedOut) {
                    this.timedOut = false;
                    this.connector.disconnect();
                    BleUtils.sleep(1000);
                    this.retryCount++;
                    this.log.warn("fail to add device, start retry: " + this.retryCount);
                    break;
                }
            }
        }
        // Shared by success, give-up and cancel, so the link is closed before any listener hears
        // the result.
        this.timer.stop();
        this.connector.disconnect();
        BleUtils.sleep(1000);
        notifyResult();
    }

    private void startAdding() {
        this.timer.start();
        this.connector.setConnectionListener(new AddResultListener(this));
        this.connector.connect(this.device.getMeshName(), this.device.getBleName(), this.device.getBleAddr(), new ConnectSuccessListener(this));
    }

    private void notifyResult() {
        if (this.succeeded) {
            this.log.info("add device success, stop thread!");
            if (this.successListener != null) {
                this.successListener.onAddSuccess(this.device, this.newMeshName);
                return;
            }
            return;
        }
        this.log.error("fail to add device, stop thread!");
        if (stopRequested) {
            this.log.error("add device stop by user, stop thread!");
        }
        if (this.failListener != null) {
            this.failListener.onAddFail();
        }
    }

    /**
     * The timeout and result callbacks call this before setting timedOut, so stopped is already
     * set when run leaves the inner loop.
     */
    final void checkRetry() {
        this.log.error("judgeWhetherToStop: retryCount : " + this.retryCount);
        if (this.retryCount > 3) {
            this.stopped = true;
        }
    }

    /**
     * Both listeners must be set before start(), because notifyResult reads them once run's loop
     * ends.
     */
    public void setSuccessListener(AddSuccessListener successListener) {
        this.successListener = successListener;
    }

    public void setFailListener(AddFailListener failListener) {
        this.failListener = failListener;
    }
}
