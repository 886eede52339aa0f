/*
 * Extends AddDevicesPresenter. It is built only through create(context), sets up AppPrefs and
 * decides which thread some callbacks run on. showToast and updateProgress run at once on the main
 * thread and are posted to it from other threads. onBleDisconnected and onLeScan are handed to
 * BackgroundExecutor, so their base work runs off the calling thread. Anything they throw is
 * passed to the default uncaught-exception handler.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belretor.oden.dxyled_telink.core.AppPrefs;

import org.androidannotations.api.BackgroundExecutor;

public final class AddDevicesPresenter_ extends AddDevicesPresenter {

    private Context context;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private AddDevicesPresenter_(Context context) {
        super(context);
        this.context = context;
        // prefs is assigned only after the base constructor has returned, so the base constructor
        // runs while prefs is not yet set here.
        init_();
    }

    /**
     * The constructor is private, so this is the only way to build an instance.
     * AddDevicesActivity_ calls it with the activity as the context.
     */
    public static AddDevicesPresenter_ create(Context context) {
        return new AddDevicesPresenter_(context);
    }

    private void init_() {
        prefs = new AppPrefs(context);
    }

    @Override
    public void showToast(final String content) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(content);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AddDevicesPresenter_.super.showToast(content);
                }
            });
        }
    }

    @Override
    public void updateProgress() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateProgress();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AddDevicesPresenter_.super.updateProgress();
                }
            });
        }
    }

    @Override
    public void onBleDisconnected() {
        // The call returns at once and the base method runs later on the executor's thread.
        // Callers therefore cannot rely on its effects being done when the call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AddDevicesPresenter_.super.onBleDisconnected();
                } catch (Throwable e) {
                    // The exception is sent explicitly to the default handler; otherwise an error
                    // thrown inside the task would not reach the thread that called the method.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // device, rssi and scanRecord are captured in the task and used when it runs.
                    // The scanRecord array is passed along as the same reference.
                    AddDevicesPresenter_.super.onLeScan(device, rssi, scanRecord);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
