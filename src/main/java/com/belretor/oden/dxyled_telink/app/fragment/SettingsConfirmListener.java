package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.DialogInterface;

import java.util.List;

/**
 * Settings button of the options dialog. It opens the editor with the position, list and style
 * captured when the dialog was built.
 */
class SettingsConfirmListener implements DialogInterface.OnClickListener {
    final FieldViewFragment fragment;
    final int position;
    final int style;
    final List list;

    SettingsConfirmListener(FieldViewFragment f, int i, List li, int st) {
        fragment = f;
        position = i;
        list = li;
        style = st;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openEditor(position, list, style);

    }
}
