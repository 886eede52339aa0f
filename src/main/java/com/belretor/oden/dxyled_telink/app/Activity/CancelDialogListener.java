/*
 * Handles the neutral button of FlashActivity's no-network dialog: it schedules the next screen
 * anyway, then cancels the dialog.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    private final FlashActivity flashActivity;
    
    CancelDialogListener(FlashActivity flashActivityParam) { 
        flashActivity = flashActivityParam;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        flashActivity.launchNextScreen();
        dialog.cancel();
    }
}
