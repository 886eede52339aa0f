package com.belretor.oden.dxyled_telink.app.tree.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.belretor.oden.dxyled_telink.app.util.TreeNode;

/**
 * Passes a row click to the adapter's listener with the node at that position in visibleNodes.
 * Does nothing when no listener is set.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {
    final TreeAdapter adapter;

    ItemClickHandler(TreeAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long l) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClicked((TreeNode) adapter.visibleNodes.get(position),
                    position);
        }

    }
}
