/*
 * Finishes MyCaptureActivity when the dialog it listens to is cancelled; the dialog itself is not
 * read.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.content.DialogInterface;

class CaptureCancelListener implements DialogInterface.OnCancelListener { 
    private final MyCaptureActivity captureActivity;
    
    CaptureCancelListener(MyCaptureActivity captureActivityParam) { 
        captureActivity = captureActivityParam;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        captureActivity.finish();
    }
}
