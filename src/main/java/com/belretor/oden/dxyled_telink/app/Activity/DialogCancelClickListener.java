/*
 * Cancel handler for the name dialog of the field-view edit screen; it only dismisses the dialog,
 * so the typed text is dropped and the activity's name and field view stay unchanged.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener{
    final FieldViewEditActivity activity;
    final Dialog dialog;

    DialogCancelClickListener(FieldViewEditActivity fieldViewEditActivity, Dialog dialogParam) {
        activity = fieldViewEditActivity;
        dialog = dialogParam;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
