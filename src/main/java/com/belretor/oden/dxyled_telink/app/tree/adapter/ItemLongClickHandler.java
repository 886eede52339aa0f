/*
 * Forwards a long press to the adapter's ItemLongClickListener with the visible node at that row.
 * It returns true even with no listener set, so the list treats the long press as handled.
 */
package com.belretor.oden.dxyled_telink.app.tree.adapter;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
    final TreeAdapter<?> adapter;
    ItemLongClickHandler(TreeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClicked(adapter.visibleNodes.get(position),
                    position);
        }
        return true;
    }
};
