/*
 * Runs on the service's Handler to take the bubble off the screen, reaching the manager through
 * the poll task's outer reference; with no bubble showing, it does nothing.
 */
package com.belretor.oden.dxyled_telink.app.floatwindow;

class HideWindowTask implements Runnable {
    final FloatWindowService.ForegroundPollTask pollTask;

    HideWindowTask(FloatWindowService.ForegroundPollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override
    public void run() {
        pollTask.outer.logger.log("移除悬浮窗");
        pollTask.outer.windowManager.removeWindow();
    }
}
