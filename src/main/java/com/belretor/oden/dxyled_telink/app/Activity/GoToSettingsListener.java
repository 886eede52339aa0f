/*
 * Handles the positive button of FlashActivity's no-network dialog by opening a system settings
 * screen.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

class GoToSettingsListener implements DialogInterface.OnClickListener {
    private final FlashActivity flashActivity;

    GoToSettingsListener(FlashActivity flashActivityParam) { 
        flashActivity = flashActivityParam;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        // API levels above 10 open the general settings screen; level 10 and below open the
        // wireless settings screen.
        if (Build.VERSION.SDK_INT > 10) {
            flashActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            flashActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
