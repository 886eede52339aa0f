package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.Intent;

class StartupRunnable implements Runnable { 
    private final FlashActivity flashActivity;
    
    StartupRunnable(FlashActivity flashActivityParam) { 
        flashActivity = flashActivityParam;
    }

    @Override
    public void run() {
        flashActivity.isConfigured = flashActivity.prefs.isFirstIn().get();
        // Both branches open BlesDeviceActivity_ and finish the splash. Only when isFirstIn is
        // set is it cleared first, so later launches take the first branch.
        if (!flashActivity.isConfigured) {
            Intent jumpIntent = new Intent(flashActivity, BlesDeviceActivity_.class);

            flashActivity.startActivity(jumpIntent);
            flashActivity.finish();
        } else {
            flashActivity.prefs.edit().isFirstIn().put(false).apply();
            Intent jumpIntent = new Intent(flashActivity, BlesDeviceActivity_.class);
            flashActivity.startActivity(jumpIntent);
            flashActivity.finish();
        }
    }
}
