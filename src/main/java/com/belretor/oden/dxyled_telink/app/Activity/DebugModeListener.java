/*
 * Turns on AppConfig.debugMode when the dialog's text matches a fixed word exactly, case included.
 * Any other text leaves the flag unchanged, so nothing here ever turns it off.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belretor.oden.dxyled_telink.core.AppConfig;

class DebugModeListener implements DialogInterface.OnClickListener {
    final BlesDeviceActivity activity;
    final EditText input;

    DebugModeListener(BlesDeviceActivity activity, EditText text) {
        this.activity = activity;
        this.input = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = input.getText().toString();
        if (password.equals("dxy")) {
            AppConfig.debugMode = true;
        }
    }
}
