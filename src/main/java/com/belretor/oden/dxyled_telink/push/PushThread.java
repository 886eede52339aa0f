/*
 * A thread that runs its own looper and alternates two listen calls: the advertisement task and
 * the android task each call DeviceController.listen and then post the other one after
 * pollInterval ms. The handlers the tasks use are created in run, so they exist only once the
 * thread has started.
 */
package com.belretor.oden.dxyled_telink.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.AppPrefs;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 监测服务端的推送的线程
 */
@EBean
public class PushThread extends Thread {

    private Context context;

    /**
     * 下次执行的时间
     */

    int pollInterval = 2000;

    Handler advertisementHandler;
    Handler androidHandler;

    Runnable advertisementTask = new AdvertisementTask(this);
    Runnable androidTask = new AndroidTask(this);

    @Pref
    AppPrefs preferences;
    private NotificationManager notificationManager;

    public PushThread(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void run() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looper.prepare must come before the Handler constructors, which bind to this thread's
        // looper; loop then blocks while the tasks keep posting each other.
        Looper.prepare();
        advertisementHandler = new Handler();
        androidHandler = new Handler();
        advertisementHandler.postDelayed(advertisementTask, pollInterval);
        Looper.loop();
        // Reached only after the looper quits.
        LogUtil.info("PushThread run");
    }


}
