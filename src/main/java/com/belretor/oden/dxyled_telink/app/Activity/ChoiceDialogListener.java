/*
 * Applies a mode choice to AlarmAddActivity, taking the label and modeIndex from the activity's
 * flags field rather than from the clicked index, which is only logged.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

class ChoiceDialogListener implements DialogInterface.OnClickListener { 
    private final AlarmAddActivity choiceActivity;
    
    ChoiceDialogListener(AlarmAddActivity choiceActivityParm) { 
        this.choiceActivity = choiceActivityParm;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        LogUtil.log("arg1: " + arg1);
        // flags must be a valid index into modeNames, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        choiceActivity.modeText.setText(choiceActivity.modeNames[choiceActivity.flags]);
        choiceActivity.modeIndex = choiceActivity.flags;
    }
}
