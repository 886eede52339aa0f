/*
 * A background service that shows the bubble only while a home-screen app is in front.
 * onStartCommand starts a single Timer that polls every 500 ms. Each tick compares the top task's
 * package with the packages that answer the home intent. It then posts a ShowWindowTask or
 * HideWindowTask to a Handler, so window changes run on the Handler's thread and not the timer
 * thread. onDestroy stops the timer, drops any queued tasks and removes the bubble.
 */
package com.belretor.oden.dxyled_telink.app.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import com.common.lib.util.log.TagLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

/**
 * 悬浮窗服务
 */
@EService
public class FloatWindowService extends Service {
    TagLogger logger = new TagLogger("[FloatWindowService] ");
    /**
     * Assigned by FloatWindowService_ in onCreate.
     */
    @Bean
    FloatWindowManager windowManager;

    private Timer timer;
    /**
     * Created with the service object, so it posts to that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.log("onStartCommand");
        // Repeated start commands reuse the running timer and add no second one.
        if (timer == null) {
            timer = new Timer();
            // A delay of 0 runs the first check at once.
            timer.scheduleAtFixedRate(new ForegroundPollTask(), 0, 500);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
        // Drops a show or hide that the poll already queued, then takes the bubble off the screen.
        handler.removeCallbacksAndMessages(null);
        windowManager.removeWindow();
    }

    /**
     * Asks for the single most recent task and checks whether its top activity's package is one of
     * the home packages.
     */
    private boolean isLauncherOnTop() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        return getHomePackages().contains(runningTaskInfos.get(0).topActivity.getPackageName());
    }

    // 获取桌面(launcher)应用的包名列表
    private List<String> getHomePackages() {
        // Rebuilt on every call, which means on every poll tick.
        List<String> names = new ArrayList();
        final PackageManager packageManager = this.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }

        return names;
    }

    class ForegroundPollTask extends TimerTask {
        /**
         * Lets the separate task classes reach this service's logger and windowManager.
         */
        final FloatWindowService outer = FloatWindowService.this;

        @Override
        public void run() {
            // isShowing is read on the timer thread, so the same task can be posted twice before
            // the first one runs. showWindow and removeWindow both check smallView, so the repeat
            // does nothing.
            if (isLauncherOnTop() && !windowManager.isShowing()) {
                handler.post(new ShowWindowTask(this));
            } else if (!isLauncherOnTop() && windowManager.isShowing()) {
                handler.post(new HideWindowTask(this));
            }
        }
    }


}
