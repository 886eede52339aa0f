/*
 * Passes the adapter's add click to the fragment, which opens the field view editor for the row at
 * that position with the given list and style.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import com.belretor.oden.dxyled_telink.app.adapter.FieldViewAdapter;
import com.belretor.oden.dxyled_telink.model.sqltab.FieldViewTab;

import java.util.List;

class FieldViewEditListener implements FieldViewAdapter.OnFieldGroupListener {
    final FieldViewFragment fragment;
    FieldViewEditListener(FieldViewFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAddClick(int position, List<FieldViewTab> list, int style) {
        fragment.openEditor(position,list,style);
    }
}
