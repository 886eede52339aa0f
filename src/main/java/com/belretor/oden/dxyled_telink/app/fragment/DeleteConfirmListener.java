package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.DialogInterface;

import java.util.List;

/**
 * Delete button of the options dialog. It deletes at once, using the position and list captured
 * when the dialog was built.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FieldViewFragment fragment;
    final int position;
    final List list;
    DeleteConfirmListener(FieldViewFragment f,int i,List li) {
        fragment = f;
        position = i;
        list = li;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteFieldView(position,list);
    }
}
