/*
 * Reports a long press on a user tab of FieldViewAdapter to its item listener, passing the whole
 * tab list and the current selection. Only positions above 5 that are not the add button are
 * reported.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

class FieldLongClickListener implements View.OnLongClickListener {

    final FieldViewAdapter adapter;

    final int position;

    FieldLongClickListener(FieldViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (position > 5){ //只有大于5的时候才响应长按（注：下标从0开始）
            if (adapter.itemListener != null) {
                if (!adapter.tabs.get(position).isAddBtn()) {
                    if (adapter.itemListener != null){
                        adapter.itemListener.onTabLongClick(position, adapter.tabs, adapter.selectedPosition);
                    }
                }
            }
        }
        // Returning true consumes the long press in every case, so no click follows it even when
        // nothing was reported.
        return true;
    }
}
