/*
 * Handles the settings button of the options dialog by opening the editor for the tapped row. The
 * row position, list and style are fixed when the dialog is built, and which button fired is not
 * checked.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.DialogInterface;

import com.belretor.oden.dxyled_telink.model.sqltab.FieldViewTab;

import java.util.List;

class SettingsConfirmListener implements DialogInterface.OnClickListener {
    final FieldViewFragment fragment;
    final int position;
    final int style;
    final List<FieldViewTab> list;

    SettingsConfirmListener(FieldViewFragment fragment, int position, List<FieldViewTab> list, int style) {
        this.fragment = fragment;
        this.position = position;
        this.list = list;
        this.style = style;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openEditor(position, list, style);

    }
}
