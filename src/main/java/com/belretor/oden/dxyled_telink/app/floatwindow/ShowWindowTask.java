/*
 * Runs on the service's Handler to put the bubble on screen through showWindow; if the bubble is
 * already showing, it only reloads preferences.
 */
package com.belretor.oden.dxyled_telink.app.floatwindow;

/** 创建悬浮窗案列 */
class ShowWindowTask implements Runnable {
    final FloatWindowService.ForegroundPollTask pollTask;

    ShowWindowTask(FloatWindowService.ForegroundPollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override
    public void run() {
        pollTask.outer.logger.log("创建悬浮窗");
        pollTask.outer.windowManager.showWindow();

    }
}
