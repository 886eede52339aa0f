/*
 * Handles the delete button of the options dialog by asking the fragment to delete the row at the
 * position captured when the dialog was built, from that same list. The button argument is
 * ignored.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.DialogInterface;

import com.belretor.oden.dxyled_telink.model.sqltab.FieldViewTab;

import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FieldViewFragment fragment;
    final int position;
    final List<FieldViewTab> list;
    DeleteConfirmListener(FieldViewFragment fragment,int position,List<FieldViewTab> list) {
        this.fragment = fragment;
        this.position = position;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteFieldView(position,list);
    }
}
