/*
 * Confirm handler for the name dialog: it copies the typed text into the activity's fieldName,
 * shows it in nameText and sets it on the field view record, then closes the dialog.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class FieldNameConfirmListener implements View.OnClickListener{
    final FieldViewEditActivity activity;
    final EditText nameInput;
    final Dialog dialog;

    FieldNameConfirmListener(FieldViewEditActivity fieldViewEditActivity, EditText editText, Dialog dialogParam) {
        activity = fieldViewEditActivity;
        nameInput = editText;
        dialog = dialogParam;
    }

    @Override
    public void onClick(View view) {
        activity.fieldName = nameInput.getText().toString();
        activity.nameText.setText(activity.fieldName);
        activity.fieldViewTab.setName(activity.fieldName);
        dialog.dismiss();
    }
}
