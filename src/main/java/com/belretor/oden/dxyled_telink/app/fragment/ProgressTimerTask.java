/*
 * Runs once per timer period for SettingFragment's upgrade progress: it turns the change in
 * currentProgress since the last tick into speedBps, counts one more second, and shows both in the
 * dialog.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.leoled.R;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final SettingFragment fragment;
    ProgressTimerTask(final SettingFragment fragment) { this.fragment = fragment; }
    @Override
    public void run() {
        LogUtil.log("startTimer: enter");
        // Example: progress 400 at the last tick and 450 now gives (450 - 400) * 20 = 1000.
        fragment.speedBps = (fragment.currentProgress - fragment.lastProgress) * 20;
        fragment.lastProgress = fragment.currentProgress;
        fragment.elapsedSeconds ++;
        fragment.updateProgressMessage(fragment.getString(R.string.please_wait) + "\n" +
                fragment.elapsedSeconds + "s\n" + fragment.speedBps + "Bps");
    }
}
