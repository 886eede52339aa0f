/*
 * Finishes MyCaptureActivity on a click of whichever dialog button it is attached to; the dialog
 * and button index are ignored.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;

class CaptureConfirmListener implements DialogInterface.OnClickListener { 
    private final MyCaptureActivity captureActivity;
    
    CaptureConfirmListener(MyCaptureActivity captureActivityParam) { 
        captureActivity = captureActivityParam;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) { 
        captureActivity.finish();
    }
}
