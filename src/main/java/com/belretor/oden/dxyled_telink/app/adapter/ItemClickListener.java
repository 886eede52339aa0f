/*
 * Forwards a reset-button tap to the adapter's OnItemClickListener with the position fixed when
 * the row was bound and the item at that position.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
    final AddDeviceAdapter adapter;
    final int position;

    ItemClickListener(AddDeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, position, adapter.items.get(position));
        }
    }
}
