/*
 * Stores the clicked dialog value in the activity's flags, narrowed to a byte. Any value from -128
 * to 127 keeps its value, e.g. 2 stays 2.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class ModeDialogListener implements DialogInterface.OnClickListener {
    final AlarmAddActivity activity;

    ModeDialogListener(AlarmAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUtil.log("which: " + which);
        activity.flags = (byte) which;
    }
}
