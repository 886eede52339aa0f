/*
 * Forwards a tap on a list row to the adapter's ItemClickListener, passing the TreeNode at that
 * index in visibleNodes. With no listener set, the tap is ignored.
 */
package com.belretor.oden.dxyled_telink.app.tree.adapter;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final TreeAdapter<?> adapter;

    ItemClickHandler(TreeAdapter<?> adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClicked(adapter.visibleNodes.get(position),
                    position);
        }

    }
}
