/*
 * Handles a tap on one row of FieldViewAdapter by reading and changing the adapter's shared tabs
 * list and selection. An add-button tab is replaced through resetTab before the group listener
 * hears of it. Any other tab is selected, then reported as a system tab below index 6 or as a user
 * tab from 6 on.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.view.View;

class FieldClickListener implements View.OnClickListener {

    final FieldViewAdapter adapter;
    final int position;
    final FieldViewAdapter.FieldViewHolder holder;

    FieldClickListener(FieldViewAdapter adapter, int position, FieldViewAdapter.FieldViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.tabs.get(position).isAddBtn()){
            adapter.resetTab(position);
            // resetTab runs first, so the listener receives the list already holding the new tab
            // and the moved add button.
            adapter.groupListener.onAddClick(position, adapter.tabs, adapter.selectedPosition);
        }else {
            if (adapter.itemListener != null){
                adapter.selectItem(holder,position);
                if (position < 6){
                    adapter.itemListener.onSystemTabClick(position, adapter.tabs.get(position));
                }else {
                    adapter.itemListener.onUserTabClick(position, adapter.tabs.get(position));
                }
            }
        }
    }

}
